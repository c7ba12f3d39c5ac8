package oracle.pgx.common.util;

import java.io.ByteArrayOutputStream;
import java.io.Console;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Base64;
import java.util.Enumeration;

/**
 * Console and keystore helpers for reading passwords and for loading, checking and exporting JKS
 * keystores.
 */
public class AuthCertUtils {
  private final static class SystemAuthConsole implements AuthConsole {

    private Console sysConsole;

    /**
     * Rejects null early, so the console methods never need to check for it.
     */
    SystemAuthConsole(Console console) throws IllegalArgumentException {
      if (console == null) {
        throw new IllegalArgumentException("console cannot be null");
      }
      this.sysConsole = console;

    }

    @Override
    public String readText() {
      return this.sysConsole.readLine();
    }

    @Override
    public char[] readRedacted() {
      return this.sysConsole.readPassword();
    }

    @Override
    public void printf(String format, Object... arguments) {
      sysConsole.printf(format, arguments);

    }

  }
  
  public static AuthConsole getSystemConsole() {
    // System.console() is null when the JVM has no interactive console, for example when input is
    // redirected.
    Console sysConsole = System.console();
    if (sysConsole != null) {
      return new SystemAuthConsole(sysConsole);
    }
    // Callers pass this on; promptUserForPassword then throws IllegalStateException on null.
    return null;
  }
  
  /**
   * Check that the JKS keystore is valid and does not require a password. If it does, prompt for password on console.
   *
   * @param keystorePath
   *     path to JKS keystore file
   * @param setKeyStoreProperties
   *     If true, then this function sets the javax.net.ssl.keyStore and javax.net.ssl.keyStorePassword properties with
   *     the keystore path and password, respectively.
   * @return the char[] containing the password, or null if no password required
   */
  public static char[] checkJksKeystorePassword(String keystorePath, AuthConsole console, boolean setKeyStoreProperties) throws IOException,
      KeyStoreException, NoSuchAlgorithmException, CertificateException, IllegalArgumentException, IllegalStateException {
    // Test if password required based on keystore, if true then the keystore is password protected
    if (setKeyStoreProperties) {
      // The keystore path is set before the password test, so it stays set even when checking
      // later fails.
      System.setProperty("javax.net.ssl.keyStore", keystorePath);
    }
    // A keystore that opens and yields a key with no password gives null, and no prompt is shown.
    if (testJksKeystorePassword(keystorePath, null)) {
      return null;
    }
    // Get the keystore password
    char[] password = promptUserForPassword("enter password for keystore " + keystorePath, console);

    // Store password for ssl client
    if (setKeyStoreProperties) {
      // The password is also copied into an immutable system property string that cannot be wiped.
      System.setProperty("javax.net.ssl.keyStorePassword", new String(password));
    }
    // ensure password is correct
    if (!testJksKeystorePassword(keystorePath, password)) {
      // A wrong password still leaves the password property set above.
      throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_IDENTIFICATION"));
    }
    return password;

  }

  /**
   * Test a password for a JKS keystore file.
   *
   * @param keystorePath Path to the keystore
   * @param password     Password to test (null if no password)
   * @return Boolean, password valid or not
   * @throws IOException If password verification fails
   */
  public static boolean testJksKeystorePassword(String keystorePath, char[] password)
      throws IOException, KeyStoreException, CertificateException, NoSuchAlgorithmException, FileNotFoundException {

    // The default keystore type is used, not a hard-coded JKS, whatever the file actually holds.
    try (FileInputStream fis = new FileInputStream(keystorePath)) {
      KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
      ks.load(fis, password);
      // If there are no keys, then we should get an exception
      Enumeration<String> aliases = ks.aliases();
      if (!aliases.hasMoreElements()) {
        // An empty keystore counts as an error, not as "no password needed".
        throw new IOException(ErrorMessages.getMessage("EMPTY_KEYSTORE"));
      }
      // Only the first alias is tested, using the store password as the key password.
      String first = aliases.nextElement();
      // Try to extract a key from the keystore
      ks.getKey(first, password);
      return true;

    } catch (IOException e) {
      // A wrong store password shows up as an IOException caused by UnrecoverableKeyException.
      // That case means "wrong password"; other IO failures are rethrown.
      if (e.getCause() != null && e.getCause() instanceof UnrecoverableKeyException) {
        return false;
      } else {
        throw e;
      }
    } catch (UnrecoverableKeyException e) {
      // A key password different from the store password also gives false here.
      return false;
    }
  }

  /**
   * Prompt the user for a password with an optional message
   *
   * @param message Message to prompt the user
   * @return The entered password as a char array
   */
  public static char[] promptUserForPassword(String message, AuthConsole console) throws UnsupportedOperationException {
    if (console == null) {
      throw new IllegalStateException(ErrorMessages.getMessage("NO_CONSOLE_AVAILABLE"));
    }
    // A null message falls back to a generic prompt.
    String msg = message != null ? message : "password";
    console.printf("\n%s: ", msg);
    // The result may be null if the console input ends.
    return console.readRedacted();
  }
  
  /**
   * Extract the password from a JKS keystore
   *
   * @param keystorePath  File path to the JKS keystore
   * @param password  Password for the keystore
   * @param keystoreAlias  The key alias inside the keystore
   * @return The password that was stored in the JKS keystore
   * @throws IOException  If password extraction fails
   */
  public static String getPasswordFromKeystore(String keystorePath, char[] password, String keystoreAlias)
      throws IOException, KeyStoreException, CertificateException, NoSuchAlgorithmException, FileNotFoundException {
    try {
      KeyStore ks = loadKeystore(keystorePath, password);
      // The requested alias must be present in the keystore
      if (!ks.containsAlias(keystoreAlias)) {
        throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_KEYSTORE_ALIAS", keystoreAlias));
      }
      // Try to extract a key from the keystore
      byte[] bytes = ks.getKey(keystoreAlias, password).getEncoded();
      // The key bytes are decoded with the platform default charset.
      return new String(bytes);

    } catch (UnrecoverableKeyException e) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_IDENTIFICATION"));
    }
  }

  /**
   * Generate a Base64 string for a JKS keystore file and remove any aliases as requested.
   *
   * @param keystorePath          Path to JKS keystore file to convert
   * @param keystorePassword      Password for the JKS keystore to convert
   * @param password              Password for the new JKS keystore
   * @param keystoreAliases       Any aliases to remove if present
   * @return Base64 String of the keystore
   * @throws IOException          If there is a problem with the keystore
   */
  public static String getKeystoreAsString(String keystorePath, char[] keystorePassword, String password, String... keystoreAliases)
          throws IOException, KeyStoreException, CertificateException, NoSuchAlgorithmException, FileNotFoundException {
    KeyStore ks = loadKeystore(keystorePath, keystorePassword);
    // Now we need to remove some entries
    for (String keystoreAlias : keystoreAliases) {
      // Aliases that are not present are silently ignored by KeyStore.deleteEntry.
      ks.deleteEntry(keystoreAlias);
    }
    // Write KeyStore

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // The output is protected with the new password, not the password of the source keystore.
    ks.store(baos, password.toCharArray());
    byte[] bytes = baos.toByteArray();
    return Base64.getEncoder().encodeToString(bytes);
  }

  /**
   * Load a JKS keystore inside a try catch block
   *
   * @param keystorePath     Path to JKS keystore file
   * @param password         Password for the JKS keystore
   * @return The JKS keystore inside the file
   * @throws IOException     If there is a problem reading the file
   */
  private static KeyStore loadKeystore(String keystorePath, char[] password)
          throws IOException, KeyStoreException, CertificateException, NoSuchAlgorithmException, FileNotFoundException {
    try (FileInputStream fis = new FileInputStream(keystorePath)) {

      KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
      ks.load(fis, password);
      return ks;
    } catch (IOException e) {
      // Turns a wrong password into an IllegalArgumentException, unlike testJksKeystorePassword,
      // which returns false.
      if (e.getCause() != null && e.getCause() instanceof UnrecoverableKeyException) {
        throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_IDENTIFICATION"));
      } else {
        throw e;
      }
    }
  }
}
