package oracle.pgx.vfs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.stream.Stream;

import oracle.pgx.common.util.ErrorMessages;

public interface VirtualFile {

    /**
     * May return null when there is no parent, as the Commons VFS adapter does at the root.
     */
    String getParent() throws IOException;

    /**
     * Get the absolute path of this virtual file object.
     *
     * @return the absolute path of this virtual file object
     */
    String getPath() throws IOException;

    /**
     * Check if this virtual file exists.
     *
     * @return true if this virtual file exists
     */
    boolean exists() throws IOException;

    /**
     * Deletes this virtual file
     *
     * @throws IOException if this virtual file cannot be deleted
     */
    default void delete() throws IOException {
        throw new UnsupportedOperationException(
            ErrorMessages.getMessage("UNSUPPORTED_VIRTUAL_FILE_DELETION", getClass().getSimpleName()));
    }

    /**
     * Creates a writable file at the location specified by the path and all necessary parent directories for the file.
     * It is not an error if this, or any of the parent directories, already exist.
     */
    void createFile() throws IOException;

    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;

    long getLastModifiedTimestamp() throws IOException;

    long getSizeInBytes() throws IOException;

    /**
     * Implementations that cannot tell files from folders keep this default and throw.
     */
    default boolean isFile() throws IOException {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws as well whenever isFile is not overridden.
     */
    default boolean isDirectory() throws IOException {
        return !isFile();
    }

    /**
     * Listing is unsupported unless overridden, for json listing too.
     */
    default Stream<? extends VirtualFile> listFiles() throws IOException {
        throw new UnsupportedOperationException();
    }

    default Stream<? extends VirtualFile> listJsonFiles() throws IOException {
        throw new UnsupportedOperationException();
    }
}
