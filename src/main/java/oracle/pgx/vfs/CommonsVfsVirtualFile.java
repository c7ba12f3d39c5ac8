/*
 * Adapts a Commons VFS FileObject to the VirtualFile interface, forwarding each operation to the
 * wrapped object or its content. Deletion turns both a thrown error and a zero deletion count into
 * one IOException. Opening for write first truncates any readable existing content to zero length.
 * Listing walks directories recursively and flattens every file below into one stream. JSON
 * listing filters that stream by the hidden flag and by a "json" or "conf" extension.
 */
package oracle.pgx.vfs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import oracle.pgx.common.util.ErrorMessages;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.RandomAccessContent;
import org.apache.commons.vfs2.util.RandomAccessMode;

/**
 * Adapter class from {@link FileObject} to {@link VirtualFile}.
 */
public class CommonsVfsVirtualFile implements VirtualFile {

    /**
     * Set once at construction; every operation of this adapter reads or acts on this object.
     */
    private final FileObject fo;

    CommonsVfsVirtualFile(FileObject fo) {
        this.fo = fo;
    }

    public FileObject getFileObject() {
        return fo;
    }

    @Override
    public String getPath() throws IOException {
        return fo.getName().getURI();
    }

    public String getRelativeName() throws FileSystemException {
        FileName name = fo.getName();
        // Gives the name relative to the root of the file system that holds the file, unlike
        // getPath, which gives the full URI.
        return name.getRoot().getRelativeName(name);
    }

    @Override
    public String getParent() throws IOException {
        FileObject parent = fo.getParent();
        // A root has no parent, so callers get null rather than a URL string.
        if (parent == null) {
            return null;
        }
        return parent.getURL().toString();
    }

    @Override
    public boolean exists() throws IOException {
        return fo.exists();
    }

    @Override
    public void delete() throws IOException {
        boolean succeeded;
        Throwable cause = null;
        try {
            // deleteAll reports how many files it removed, so a count of zero is treated as
            // failure, for example when nothing exists at the path.
            succeeded = fo.deleteAll() > 0;
        } catch (Throwable t) {
            succeeded = false;
            cause = t;
        }
        if (!succeeded) {
            if (cause != null) {
                throw new IOException(ErrorMessages.getMessage("FILE_DELETION_FAILED"), cause);
            } else {
                throw new IOException(ErrorMessages.getMessage("FILE_DELETION_FAILED"));
            }
        }
    }

    @Override
    public void createFile() throws IOException {
        fo.createFile();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return fo.getContent().getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // A readable file is truncated through read-write random access before writing. The try
        // block closes that handle before the output stream opens, so a shorter write leaves no
        // old bytes after the new data.
        if (fo.isReadable()) {
            try (RandomAccessContent randomAccessContent =
                fo.getContent().getRandomAccessContent(RandomAccessMode.READWRITE)) {
                randomAccessContent.setLength(0);
            }
        }
        return fo.getContent().getOutputStream();
    }

    @Override
    public long getLastModifiedTimestamp() throws IOException {
        return fo.getContent().getLastModifiedTime();
    }

    @Override
    public long getSizeInBytes() throws IOException {
        return fo.getContent().getSize();
    }

    @Override
    public boolean isFile() throws IOException {
        return fo.isFile();
    }

    @Override
    public Stream<CommonsVfsVirtualFile> listFiles() throws IOException {
        if (isFile()) {
            // A plain file lists as itself, which ends the recursion below.
            return Stream.of(this);
        } else {
            FileObject[] children = fo.getChildren();
            Stream<CommonsVfsVirtualFile>[] streams = new Stream[children.length];
            for (int i = 0; i < children.length; ++i) {
                // Each child's listing is built here, in this loop, so the whole subtree is walked
                // before the returned stream is used; an empty directory yields an empty stream.
                streams[i] = new CommonsVfsVirtualFile(children[i]).listFiles();
            }
            // Concatenates the children's streams in the order getChildren returned them.
            return Arrays.stream(streams).flatMap(Function.identity());
        }
    }

    @Override
    public Stream<CommonsVfsVirtualFile> listJsonFiles() throws IOException {
        if (isFile()) {
            // a single file is returned as is, regardless of its extension
            return Stream.of(this);
        } else {
            ArrayList<CommonsVfsVirtualFile> jsonFiles = new ArrayList<>();
            // The full recursive listing is gathered first, then filtered.
            List<CommonsVfsVirtualFile> files = listFiles().collect(Collectors.toList());
            for (CommonsVfsVirtualFile vf : files) {
                // Hidden files are skipped even when their extension matches.
                if (!vf.fo.isHidden() && isJsonFile(vf.fo.getName())) {
                    jsonFiles.add(vf);
                }
            }
            return jsonFiles.stream();
        }
    }

    private static boolean checkJsonExtension(String extension) {
        // The comparison is case-sensitive, so an extension of "JSON" is not accepted.
        return extension.equals("json") || extension.equals("conf");
    }

    protected static boolean isJsonFile(String fileName) {
        // The dot must come after position 0: "a.json" gives "json" and passes, ".json" and a name
        // with no dot give false.
        if (fileName.lastIndexOf('.') > 0) {
            return checkJsonExtension(fileName.substring(fileName.lastIndexOf('.') + 1));
        }
        return false;
    }

    private static boolean isJsonFile(FileName fileName) {
        // Uses the extension parsed by Commons VFS instead of splitting the string by hand.
        return checkJsonExtension(fileName.getExtension());
    }
}
