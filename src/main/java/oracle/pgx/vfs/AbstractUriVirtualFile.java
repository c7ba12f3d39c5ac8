/*
 * Keeps a file's location as a parsed java.net.URI and answers the path questions of VirtualFile
 * from it, leaving reading and existence checks to subclasses. A path that is not valid URI syntax
 * fails with an IOException. Output streams and file creation always throw the exception that the
 * subclass builds in readOnlyException.
 */
package oracle.pgx.vfs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;

import oracle.pgx.common.util.ErrorMessages;

public abstract class AbstractUriVirtualFile implements VirtualFile {

    protected final URI uri;

    private static URI toUri(String path) throws IOException {
        try {
            return new URI(path);
        } catch (URISyntaxException e) {
            throw new IOException(ErrorMessages.getMessage("INVALID_URI_SYNTAX", path), e);
        }
    }

    AbstractUriVirtualFile(String path) throws IOException {
        this.uri = toUri(path);
    }

    /**
     * The relative part follows URI resolution against the parent: "res:/a/b/" with "c.json" gives
     * "res:/a/b/c.json", but "res:/a/b" with "c.json" gives "res:/a/c.json", because the last
     * segment is replaced.
     */
    AbstractUriVirtualFile(String parent, String relative) throws IOException {
        this.uri = toUri(parent).resolve(relative);
    }

    protected abstract RuntimeException readOnlyException();

    @Override
    public String getParent() throws IOException {
        final URI resolved;
        // A trailing slash marks a directory, so "." would return the same URI and ".." is needed;
        // "res:/a/b/" gives "res:/a/", while "res:/a/b.json" with "." gives "res:/a/".
        if (uri.getPath().endsWith("/")) {
            resolved = uri.resolve("..");
        } else {
            resolved = uri.resolve(".");
        }
        return resolved.toString();
    }

    @Override
    public String getPath() throws IOException {
        return uri.toString();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        throw readOnlyException();
    }

    @Override
    public void createFile() throws IOException {
        throw readOnlyException();
    }

}
