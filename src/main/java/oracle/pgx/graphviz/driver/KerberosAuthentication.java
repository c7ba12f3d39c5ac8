package oracle.pgx.graphviz.driver;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Gets a Kerberos ticket for a database user with the okinit program that the property
 * graphviz.driver.auth.kerberos.okinit-location names, into a ticket cache file of its own, and
 * deletes the file again.
 */
public final class KerberosAuthentication {
  private static final String OKINIT_LOCATION = "graphviz.driver.auth.kerberos.okinit-location";
  private static final long OKINIT_TIMEOUT_SECONDS = 60;
  /** The code the database gives when no credentials can be had. */
  private static final int CREDENTIAL_RETRIEVAL_FAILED = 12638;

  private KerberosAuthentication() {
  }

  /** A new ticket cache path in the temporary directory. */
  public static String getUniqueFileName(Map<String, Object> properties) {
    // A random UUID keeps concurrent logins apart, each with its own cache file. The properties
    // are not read.
    return Paths.get(System.getProperty("java.io.tmpdir"), "krb5cc_graphviz_" + UUID.randomUUID()).toString();
  }

  /**
   * Runs {@code okinit -c <ticketPath> <username>}, giving it the password on its standard input.
   *
   * @throws SQLException if okinit can't be run or fails
   */
  public static void getKerberosTicket(Map<String, Object> properties, String ticketPath, String username,
      String password) throws SQLException {
    String okinit = (String) properties.get(OKINIT_LOCATION);
    if (okinit == null) {
      // Missing setup is an IllegalArgumentException rather than a SQLException, so it is not
      // reported as a failed login.
      throw new IllegalArgumentException("Kerberos login needs the property " + OKINIT_LOCATION);
    }
    try {
      // With stderr merged into stdout there is one stream to drain, and all of okinit's text
      // lands in the error message.
      Process process = new ProcessBuilder(okinit, "-c", ticketPath, username).redirectErrorStream(true).start();
      // Closing stdin after the password ends okinit's input.
      try (OutputStream stdin = process.getOutputStream()) {
        stdin.write((password + "\n").getBytes(StandardCharsets.UTF_8));
      }
      // readAllBytes returns only once okinit closes its output, so the message text is complete.
      String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
      // Success needs all three: exit within 60 seconds, exit code 0, and the cache file present.
      if (!process.waitFor(OKINIT_TIMEOUT_SECONDS, TimeUnit.SECONDS) || process.exitValue() != 0
          || !Files.exists(Paths.get(ticketPath))) {
        process.destroy();
        // SQLState 72000 with the database's credential code lets callers handle this like any
        // other database login failure.
        throw new SQLException("okinit failed for " + username + ": " + output, "72000", CREDENTIAL_RETRIEVAL_FAILED);
      }
    } catch (IOException e) {
      throw new SQLException("could not run " + okinit, "72000", CREDENTIAL_RETRIEVAL_FAILED, e);
    } catch (InterruptedException e) {
      // Restores the interrupt flag so code further up still sees it.
      Thread.currentThread().interrupt();
      throw new SQLException("interrupted while running " + okinit, "72000", CREDENTIAL_RETRIEVAL_FAILED, e);
    }
  }

  /** Deletes the ticket cache, if it is there. */
  public static void deleteKerberosTicket(String ticketPath) {
    try {
      Files.deleteIfExists(Paths.get(ticketPath));
    } catch (IOException e) {
      throw new IllegalStateException("could not delete the Kerberos ticket cache " + ticketPath, e);
    }
  }
}
