package oracle.pgx.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclEntryPermission;
import java.nio.file.attribute.AclEntryType;
import java.nio.file.attribute.AclFileAttributeView;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.UserPrincipal;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import oracle.pgx.common.PgxCharset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static file helpers: text writes, recursive deletion, splitting path names that use either
 * separator, and owner-only permission checks.
 */
public class FileUtils {

  private static final int DEFAULT_BUFFER_SIZE = 4096;

  /**
   * End of file
   */
  public static final int EOF = -1;

  private static final int NOT_FOUND = -1;

  /**
   * The extension separator character.
   */
  public static final char EXTENSION_SEPARATOR = '.';

  /**
   * The Unix separator character.
   */
  private static final char UNIX_SEPARATOR = '/';

  /**
   * The Windows separator character.
   */
  private static final char WINDOWS_SEPARATOR = '\\';

  private static final Logger LOG = LoggerFactory.getLogger(FileUtils.class);

  public static void write(File file, CharSequence string) throws IOException {
    write(file, string, StandardCharsets.UTF_8, false);
  }

  public static void write(File file, CharSequence string, Charset encoding) throws IOException {
    write(file, string, encoding, false);
  }

  public static void write(File file, CharSequence string, boolean append) throws IOException {
    write(file, string, StandardCharsets.UTF_8, append);
  }

  /**
   * Opens the file to truncate or append, then writes the whole encoded string in one call. It
   * syncs the descriptor and forces the channel with metadata, so the bytes have reached the
   * storage device before return. The stream is closed even when writing or syncing throws.
   */
  public static void write(File file, CharSequence string, Charset encoding, boolean append)
      throws IOException {
    try (FileOutputStream out = new FileOutputStream(file, append)) {
      out.write(string.toString().getBytes(encoding));
      out.getFD().sync();
      out.getChannel().force(true);
    }
  }

  /**
   * Encoded once as UTF-8 because writeln always writes UTF-8 text. For example, "\n" gives one
   * byte and "\r\n" gives two.
   */
  private static final byte[] UTF8_LINE_SEP = System.lineSeparator().getBytes(StandardCharsets.UTF_8);

  private static final int TEMP_DIR_ATTEMPTS = 1000;

  /**
   * Unlike write, nothing is synced here, so the content may still sit in the OS cache when this
   * returns.
   */
  public static void writeln(File file, CharSequence string, boolean append) throws IOException {
    try (FileOutputStream out = new FileOutputStream(file, append)) {
      out.write(string.toString().getBytes(StandardCharsets.UTF_8));
      out.write(UTF8_LINE_SEP);
    }
  }


  /**
   * Deletes a file or a whole tree. A missing file is not an error. A directory's contents go
   * first because deleteIfExists fails on a non-empty directory.
   */
  public static void delete(File file) throws IOException {
    // a symbolic link is removed itself, its target's content is left alone
    if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
      FileUtils.deleteDirectory(file);
    }
    Files.deleteIfExists(file.toPath());
  }

  /**
   * Removes only the contents, and delete() then removes the directory itself. It keeps going past
   * a failed entry so as much as possible is removed, then rethrows only the last IOException.
   * Earlier ones are dropped.
   */
  public static void deleteDirectory(File directory) throws IOException {
    final File[] files = directory.listFiles();
    if (files == null) {
      // null if the content cannot be listed
      throw new IOException("Cannot get content of " + directory.getName());
    }
    IOException exception = null;
    for (final File file : files) {
      try {
        delete(file);
      } catch (IOException e) {
        exception = e;
      }
    }
    if (null != exception) {
      throw exception;
    }
  }

  /**
   * Registers for deletion at JVM exit. Files registered later are deleted earlier, so each
   * directory is registered before its children and is deleted after them.
   */
  public static void forceDeleteOnExit(File file) throws IOException {
    if (file.isDirectory()) {
      deleteDirectoryOnExit(file);
    } else {
      file.deleteOnExit();
    }
  }

  /**
   * A missing directory is skipped without error.
   */
  private static void deleteDirectoryOnExit(File directory) throws IOException {
    if (!directory.exists()) {
      return;
    }

    directory.deleteOnExit();
    if (Files.isSymbolicLink(directory.toPath())) {
      // prevents deleting files in the symbolic link
      return;
    }

    final File[] files = directory.listFiles();
    if (files == null) {
      // null if the content cannot be listed
      throw new IOException("Cannot get content of " + directory.getName());
    }

    IOException exception = null;
    for (final File file : files) {
      try {
        forceDeleteOnExit(file);
      } catch (IOException e) {
        exception = e;
      }
    }

    if (null != exception) {
      throw exception;
    }
  }

  /**
   * Both separators count on every platform, for example "a/b\\c.txt" gives 3. Returns -1 when
   * there is none or when the path is null.
   */
  private static int indexOfLastSeparator(String filePath) {
    if (filePath == null) {
      return NOT_FOUND;
    }
    final int lastUnixPos = filePath.lastIndexOf(UNIX_SEPARATOR);
    final int lastWindowsPos = filePath.lastIndexOf(WINDOWS_SEPARATOR);
    return Math.max(lastUnixPos, lastWindowsPos);
  }

  /**
   * Returns the text after the last separator. That is the whole string when there is no
   * separator, and "" when the path ends in one. A NUL character throws IllegalArgumentException.
   */
  public static String getName(String filePath) {
    if (filePath == null) {
      return null;
    }
    checkNullByte(filePath);
    final int index = indexOfLastSeparator(filePath);
    return filePath.substring(index + 1);
  }

  /**
   * Strips only the last extension, for example "dir/archive.tar.gz" gives "archive.tar" and
   * ".profile" gives "".
   */
  public static String getBaseName(String filePath) {
    final String fileName = getName(filePath);
    if (fileName == null) {
      return null;
    }
    checkNullByte(fileName);
    final int index = indexOfExtension(fileName);
    if (index == NOT_FOUND) {
      return fileName;
    } else {
      return fileName.substring(0, index);
    }
  }

  private static void checkNullByte(String path) {
    if (path.indexOf(0) != NOT_FOUND) {
      throw new IllegalArgumentException("Null byte not allowed in file name or path");
    }
  }

  /**
   * A dot that comes before the last separator belongs to a directory name, so "v1.2/readme" gives
   * -1.
   */
  private static int indexOfExtension(String filePath) throws IllegalArgumentException {
    if (filePath == null) {
      return NOT_FOUND;
    }
    final int extensionPos = filePath.lastIndexOf(EXTENSION_SEPARATOR);
    final int lastSeparator = indexOfLastSeparator(filePath);
    return lastSeparator > extensionPos ? NOT_FOUND : extensionPos;
  }

  /**
   * Get the contents of an <code>InputStream</code> as a String using the
   * charset returned by {@link PgxCharset#getCharset()}.
   * <p>
   * This method buffers the input internally, so there is no need to use a
   * <code>BufferedInputStream</code>.
   *
   * @param input the <code>InputStream</code> to read from
   * @return the requested String
   * @throws NullPointerException if the input is null
   * @throws java.io.IOException if an I/O error occurs
   */
  public static String toString(InputStream input) throws IOException {
    return toString(input, PgxCharset.getCharset());
  }

  /**
   * Get the contents of an <code>InputStream</code> as a String
   * using the specified character encoding.
   * <p>
   * This method buffers the input internally, so there is no need to use a
   * <code>BufferedInputStream</code>.
   *
   * @param input         the <code>InputStream</code> to read from
   * @param inputEncoding the encoding to use, must not be null
   * @return the requested String
   * @throws NullPointerException if the input or the encoding is null
   * @throws java.io.IOException  if an I/O error occurs
   */
  public static String toString(InputStream input, Charset inputEncoding) throws IOException {
    // The stream is read to the end but not closed; the caller keeps ownership of it.
    StringBuilder builder = new StringBuilder();
    if (inputEncoding == null) {
      throw new NullPointerException("charset should not be null");
    }
    InputStreamReader in = new InputStreamReader(input, inputEncoding);
    char[] buffer = new char[DEFAULT_BUFFER_SIZE];
    int n;
    while (EOF != (n = in.read(buffer))) {
      builder.append(buffer, 0, n);
    }
    return builder.toString();
  }

  /**
   * Creates a new directory under java.io.tmpdir, prefixed "<millis>-<attempt>". Each IOException
   * is swallowed and the next counter is tried. After 1000 failures it throws
   * IllegalStateException. The directory is not registered for deletion.
   */
  public static File createTempDir() {
    final String baseDirName = System.getProperty("java.io.tmpdir");
    final String baseName = System.currentTimeMillis() + "-";
    for (int counter = 0; counter < TEMP_DIR_ATTEMPTS; counter++) {
      try {
        Path path = Files.createTempDirectory(Paths.get(baseDirName), baseName + counter);
        return path.toFile();
      } catch (IOException e) {
        // try another directory
      }
    }
    throw new IllegalStateException("Cannot create temporary directory inside " + baseDirName +
          ": attempts are " + baseName + "[0-" + (TEMP_DIR_ATTEMPTS - 1) + "])");
  }

  /**
   * Opens a {@link FileOutputStream} for the specified file, checking and
   * creating the parent directory if it does not exist.
   * <p>
   * At the end of the method either the stream will be successfully opened,
   * or an exception will have been thrown.
   * <p>
   * The parent directory will be created if it does not exist.
   * The file will be created if it does not exist.
   * An exception is thrown if the file object exists but is a directory.
   * An exception is thrown if the file exists but cannot be written to.
   * An exception is thrown if the parent directory cannot be created.
   *
   * @param file the file to open for output, must not be {@code null}
   * @return a new {@link FileOutputStream} for the specified file
   * @throws IOException if the file object is a directory
   * @throws IOException if the file cannot be written to
   * @throws IOException if a parent directory needs creating but that fails
   */
  public static FileOutputStream openOutputStream(File file) throws IOException {
    if (!file.exists()) {
      final Path path = file.toPath();
      final Path parent = path.getParent();
      if (parent != null && !Files.exists(parent)) {
        Files.createDirectories(parent);
      }
      Files.createFile(path);
    }
    // An existing file is truncated.
    return new FileOutputStream(file);
  }

  /**
   * Checks whether a file has read/write permissions for the owner only (rw-------) and throws an
   * {@link IllegalArgumentException} if it has not. On Windows a failed permission check only logs a
   * warning; an I/O error still leads to an {@link IllegalArgumentException}.
   */
  public static void validateReadWriteOwnerOnlyPermission(String filePath) throws IllegalArgumentException {
    // Paths.get sits outside the try, so an InvalidPathException (an IllegalArgumentException)
    // propagates on every platform, Windows included.
    final Path path = Paths.get(filePath);

    try {
      // This access check runs on every platform, before the owner-specific check.
      checkCurrentProcessCanOnlyReadAndWrite(path);
      if (!SystemUtils.IS_OS_WINDOWS) {
        checkPosixPermissions(
            path, true,
            PosixFilePermission.OWNER_READ,
            PosixFilePermission.OWNER_WRITE
        );
      } else {
        checkWindowsOwnerPermissions(
            path,
            AclEntryPermission.READ_DATA,
            AclEntryPermission.WRITE_DATA,
            AclEntryPermission.READ_ATTRIBUTES,
            AclEntryPermission.WRITE_ATTRIBUTES
        );
      }
    } catch (IllegalArgumentException e) {
      // on Windows a warning is issued instead of throwing
      if (SystemUtils.IS_OS_WINDOWS) {
        // On Windows, any IllegalArgumentException here makes the method return normally after
        // logging, including one from the access check.
        LOG.warn("cannot check file permissions {} on Windows: allowing access despite potentially insecure", filePath);
      } else {
        throw new IllegalArgumentException(ErrorMessages.getMessage("FILE_PERMISSION_ERROR", filePath), e);
      }
    } catch (IOException e) {
      // A failure to read attributes or ACLs is fatal on both platforms.
      throw new IllegalArgumentException(ErrorMessages.getMessage("FILE_IO_ERROR", filePath), e);
    }
  }

  /**
   * Checks whether the current process can read and write the file but not execute it.
   */
  public static void checkCurrentProcessCanOnlyReadAndWrite(Path path) {
    // An executable file is rejected even when it is readable and writable.
    if (!Files.isReadable(path) || !Files.isWritable(path) || Files.isExecutable(path)) {
      throw new IllegalArgumentException(
          path.toString() + ": the owner cannot read and write"
      );
    }
  }

  /**
   * Checks whether all the {@link PosixFilePermission} listed are part of the set of permissions of the
   * file and throws an {@link IllegalArgumentException} if at least one is not.
   * When {@code exclusive} is true the set of permissions of the file must match the {@code permissions}.
   */
  public static void checkPosixPermissions(Path path, boolean exclusive, PosixFilePermission... permissions)
      throws IOException {
    // Empty input is refused, since it would turn the check into "no permissions at all" when
    // exclusive.
    if (permissions.length == 0) {
      throw new IllegalArgumentException(
          "list of permissions to check cannot be empty"
      );
    }
    Set<PosixFilePermission> filePermissions =
        Files.getFileAttributeView(path, PosixFileAttributeView.class).readAttributes().permissions();
    for (PosixFilePermission p : permissions) {
      if (!filePermissions.contains(p)) {
        throw new IllegalArgumentException(
            ErrorMessages.getMessage("FILE_LACKS_PERMISSION", path)
        );
      }
    }
    // Every requested permission is already known to be present, so equal sizes mean there are no
    // extra ones. This assumes permissions holds no duplicates, because length counts repeats
    // while the set does not.
    if (exclusive && filePermissions.size() != permissions.length) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("FILE_HAS_INSECURE_PERMISSIONS", path)
      );
    }
  }

  /**
   * Returns the information for the user associated with the credentials of this Java process.
   */
  static UserPrincipal getThisProcessUser(Path file) throws IOException {
    // The user is looked up by the user.name property on the file's own file system.
    return file
        .getFileSystem()
        .getUserPrincipalLookupService()
        .lookupPrincipalByName(System.getProperty("user.name"));
  }

  /**
   * Throws an {@link IllegalArgumentException} unless the user of this process has an allow or audit ACL entry
   * containing all of {@code permissions} and no principal other than that user, SYSTEM or Administrators has
   * an allow or audit entry.
   */
  public static void checkWindowsOwnerPermissions(Path path, AclEntryPermission... permissions) throws IOException {
    AclFileAttributeView view = Files.getFileAttributeView(path, AclFileAttributeView.class);
    UserPrincipal owner = getThisProcessUser(path);
    List<AclEntryPermission> permissionsList = Arrays.asList(permissions);
    boolean userHasPermissions = false;
    // DENY entries are ignored entirely: they neither grant the user's permissions nor fail the
    // check.
    for (AclEntry e : view.getAcl()) {
      if (e.principal().equals(owner) &&
          (e.type().equals(AclEntryType.ALLOW) || e.type().equals(AclEntryType.AUDIT))) {
        // All requested permissions must appear in one single entry; spreading them across several
        // entries does not count.
        if (e.permissions().containsAll(permissionsList)) {
          userHasPermissions = true;
        }
      }
      String name = e.principal().getName();
      // Other principals are exempt only when their name is exactly "SYSTEM" or "Administrators"
      // as returned by getName.
      if (!name.equals("SYSTEM") && !name.equals("Administrators") &&
          !e.principal().equals(owner) &&
          (e.type().equals(AclEntryType.ALLOW) || e.type().equals(AclEntryType.AUDIT))) {
        throw new IllegalArgumentException(
            ErrorMessages.getMessage("FILE_HAS_INSECURE_PERMISSIONS", path)
        );
      }
    }
    if (!userHasPermissions) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("FILE_LACKS_PERMISSION", path)
      );
    }
  }

}
