/*
 * Reads class path resources addressed by the path part of a URI, for example
 * "res:/graphs/g.json". Each call looks the resource up again, first through this class and then
 * through the thread's context class loader; nothing is cached. Size, timestamp and isFile treat
 * the resource URL's path as a local File. Listing walks directories recursively or enumerates the
 * entries of a zip or jar stream. Every write is refused with an UnsupportedOperationException.
 */
package oracle.pgx.vfs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import oracle.pgx.common.util.ErrorMessages;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClasspathVirtualFile extends AbstractUriVirtualFile {
    private static final Logger LOG = LoggerFactory.getLogger(ClasspathVirtualFile.class);

    ClasspathVirtualFile(String path) throws IOException {
        super(path);
        ensureAbsolutePath();
    }

    ClasspathVirtualFile(String parent, String relative) throws IOException {
        super(parent, relative);
        ensureAbsolutePath();
    }

    /**
     * An opaque URI such as "classpath:foo" has no path component, so getPath() returns null;
     * rejecting it here keeps the later uri.getPath() calls in this class from seeing null.
     */
    private void ensureAbsolutePath() {
        if (uri.getPath() == null) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("EXPECTED_ABSOLUTE_PATH", uri.toString()));
        }
    }

    @Override
    public boolean exists() throws IOException {
        // A resource counts as existing when it can be opened; the stream is closed at once
        // because only its presence matters.
        final InputStream is = getResourceAsStream();
        if (is != null) {
            is.close();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        final InputStream is = getResourceAsStream();
        if (is == null) {
            throw new FileNotFoundException(uri.getSchemeSpecificPart());
        }
        return is;
    }

    private InputStream getResourceAsStream() {
        final String path = uri.getPath();
        LOG.trace("try to load {} from classpath", path);

        // Class.getResourceAsStream treats a name starting with '/' as rooted at the class path
        // and any other name as relative to this class's package.
        InputStream is = ClasspathVirtualFile.class.getResourceAsStream(path);
        if (is == null) {
            // fall back to the context class loader, which takes names without the leading '/'
            final ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl != null) {
                is = cl.getResourceAsStream(path.startsWith("/") ? path.substring(1) : path);
            }
        }
        return is;
    }

    private URL getResource() {
        final String path = uri.getPath();
        LOG.trace("try to load {} from classpath", path);
        URL url = getClass().getResource(path);
        if (url == null) {
            // the same fallback to the context class loader as in getResourceAsStream
            final ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl != null) {
                url = cl.getResource(path.startsWith("/") ? path.substring(1) : path);
            }
        }
        return url;
    }

    @Override
    protected RuntimeException readOnlyException() {
        return new UnsupportedOperationException(ErrorMessages.getMessage("CLASSPATH_IS_READ_ONLY", uri.toString()));
    }

    @Override
    public long getLastModifiedTimestamp() throws IOException {
        final URL url = getResource();
        if (url == null) {
            // A missing resource gives 0; File.lastModified also returns 0 when the URL path names
            // no existing local file.
            return 0;
        }
        return new File(url.getPath()).lastModified();
    }

    @Override
    public long getSizeInBytes() throws IOException {
        final URL url = getResource();
        if (url == null) {
            return 0;
        }
        // As with the timestamp, both a missing resource and a URL path that is no existing local
        // file give 0.
        return new File(url.getPath()).length();
    }

    @Override
    public boolean isFile() {
        // a missing resource is no file
        final URL url = getResource();
        // A directory on disk gives false, and so does a URL path that names no local file.
        return url != null && new File(url.getPath()).isFile();
    }

    @Override
    public Stream<ClasspathVirtualFile> listFiles() throws IOException {
        if (isFile()) {
            // A single file is handed to tryListFilesInJar, which returns its archive entries or
            // the file itself.
            return tryListFilesInJar();
        }
        final URL url = getResource();
        // A missing resource, like a null from listFiles below, gives an empty stream.
        if (url == null) {
            return Stream.empty();
        }
        final String path = url.getPath();
        final File[] children = new File(path).listFiles();
        if (children == null) {
            return Stream.empty();
        }

        // Each child becomes a new ClasspathVirtualFile whose listFiles runs right here, so the
        // whole subtree is visited eagerly and flattened into files only; an empty subdirectory
        // adds nothing.
        final Stream<ClasspathVirtualFile>[] streams = new Stream[children.length];
        for (int i = 0; i < children.length; i++) {
            final Path childPath = Paths.get(uri.toString(), children[i].getName());
            streams[i] = new ClasspathVirtualFile(childPath.toString()).listFiles();
        }
        // The per-child streams are only concatenated here; all lookups have already happened in
        // the loop above.
        return Arrays.stream(streams).flatMap(Function.identity());
    }

    @Override
    public Stream<ClasspathVirtualFile> listJsonFiles() throws IOException {
        List<ClasspathVirtualFile> files;
        if (isFile()) {
            files = tryListFilesInJar().collect(Collectors.toList());

            // a file that is not an archive is returned as is by tryListFilesInJar()
            if (files.size() == 1 && files.get(0) == this) {
                return Stream.of(this);
            }
        }
        else {
            files = listFiles().collect(Collectors.toList());
        }
        final ArrayList<ClasspathVirtualFile> jsonFiles = new ArrayList<>();
        for (ClasspathVirtualFile vf : files) {
            // Each candidate's resource is looked up again to drop hidden files and names that
            // CommonsVfsVirtualFile.isJsonFile rejects. An archive entry is no resource of its
            // own, so its path is taken as it is.
            final URL url = vf.getResource();
            final File f = new File(url == null ? vf.uri.getPath() : url.getPath());
            if (!f.isHidden() && CommonsVfsVirtualFile.isJsonFile(f.getName())) {
                jsonFiles.add(vf);
            }
        }
        return jsonFiles.stream();
    }

    private Stream<ClasspathVirtualFile> tryListFilesInJar() throws IOException {
        // getInputStream throws FileNotFoundException for a missing resource, and
        // try-with-resources closes the stream on every path out of this method.
        try (final ZipInputStream stream = new ZipInputStream(getInputStream())) {
            ZipEntry entry = stream.getNextEntry();
            // A null first entry means the bytes are no zip data, or an empty archive, so the file
            // itself is returned.
            if (entry != null) {
                // this is a jar file
                final List<ClasspathVirtualFile> files = new ArrayList<>();
                for (; entry != null; entry = stream.getNextEntry()) {
                    // Directory entries are skipped and entry names keep their folders, so
                    // "g/v.json" in "res:/data.jar" becomes "res:/data.jar/g/v.json".
                    if (!entry.isDirectory()) {
                        final Path childPath = Paths.get(uri.toString(), entry.getName());
                        files.add(new ClasspathVirtualFile(childPath.toString()));
                    }
                }
                return files.stream();
            }
            return Stream.of(this);
        }
    }

}
