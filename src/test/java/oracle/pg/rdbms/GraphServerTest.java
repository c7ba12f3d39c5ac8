/*
 * Tests the static GraphServer entry points and the realm client against a local
 * GraphServicesServer on a free port. Logins use a password, a ClientConfig, or a Kerberos ticket
 * file written to a temporary directory, and refused logins or bad settings must throw. Token
 * refresh is checked by comparing tokens before and after getToken with the default margin and
 * with a large one.
 */
package oracle.pg.rdbms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import oracle.pg.rdbms.exception.GraphClientException;
import oracle.pg.rdbms.internal.onprem.GraphRealmClient;
import oracle.pg.rdbms.internal.onprem.GraphServerClient;
import oracle.pg.rdbms.internal.onprem.TokenResponse;
import oracle.pgx.api.ServerInstance;
import oracle.pgx.config.ClientConfig;

import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GraphServicesServer;

class GraphServerTest {
  private static GraphServicesServer server;
  /**
   * Has no trailing slash, and getBaseUrl on each instance returns it unchanged.
   */
  private static String baseUrl;

  @BeforeAll
  static void startServer() throws Exception {
    server = GraphServicesServer.start(0, Map.of("alice", "secret"));
    baseUrl = "http://127.0.0.1:" + server.getPort();
  }

  @AfterAll
  static void stopServer() {
    server.stop();
  }

  @Test
  void logsInWithPasswordClientConfigAndKerberosTicket(@TempDir Path dir) throws Exception {
    ServerInstance instance = GraphServer.getInstance(baseUrl, "alice", "secret".toCharArray());
    assertEquals(baseUrl, instance.getBaseUrl());
    String token = instance.getToken();
    // reauthenticate returns the same instance object, now holding a new token.
    assertEquals(instance, GraphServer.reauthenticate(instance, "alice", "secret".toCharArray()));
    assertNotEquals(token, instance.getToken());

    ClientConfig clientConfig = new ClientConfig(baseUrl);
    instance = GraphServer.getInstance(clientConfig, "alice", "secret".toCharArray());
    // Logging in through a ClientConfig writes the new token into that config's ACCESS_TOKEN
    // field.
    assertEquals(instance.getToken(), clientConfig.getValues().get(ClientConfig.Field.ACCESS_TOKEN));

    // A ticket file whose principal line names the registered user is enough to get a token.
    Path ticket = Files.writeString(dir.resolve("krb5cc_alice"), "alice@EXAMPLE.COM\n");
    assertNotNull(GraphServer.getInstance(baseUrl, ticket.toString()).getToken());
    TokenResponse response = GraphServer.generateToken(baseUrl, "alice", "secret".toCharArray());
    // Along with the token, generateToken returns the server's sticky cookie under this name.
    assertEquals("PGX_INSTANCE_STICKY_COOKIE", response.getCookie().getName());
  }

  @Test
  void refusedLoginsAndMissingSettings(@TempDir Path dir) throws Exception {
    GraphClientException e = assertThrows(GraphClientException.class,
        () -> GraphServer.getInstance(baseUrl, "alice", "wrong".toCharArray()));
    // The server's JSON error body appears verbatim after the status code in the exception
    // message.
    assertTrue(e.getMessage().contains("401: {\"error_message\":\"invalid credentials\"}"), e.getMessage());
    // A ticket naming a principal the server does not know is refused.
    Path ticket = Files.writeString(dir.resolve("krb5cc_mallory"), "mallory@EXAMPLE.COM\n");
    assertThrows(GraphClientException.class, () -> GraphServer.getInstance(baseUrl, ticket.toString()));
    // An empty base URL is rejected as an illegal argument, and a null user name fails with
    // NullPointerException even when the password array is empty.
    assertThrows(IllegalArgumentException.class,
        () -> GraphServer.getInstance(new ClientConfig(""), "alice", "secret".toCharArray()));
    assertThrows(NullPointerException.class, () -> GraphServer.generateToken(baseUrl, null, new char[0]));
  }

  @Test
  void tokenIsRefreshedWhenItsExpiryIsNearerThanTheMargin() throws Exception {
    GraphServerClient client = new GraphServerClient(HttpClients.createDefault());
    String token = client.createToken(baseUrl, "alice", "secret").getToken();
    // NON_CUSTOM_VALUE_FROM_USER selects the default margin, under which a freshly issued token is
    // kept, so getToken returns it unchanged.
    GraphRealmClient fromToken = new GraphRealmClient(client, baseUrl, token, GraphServer.NON_CUSTOM_VALUE_FROM_USER, null);
    assertEquals(token, fromToken.getToken());

    // A margin of 7200 makes the fresh token count as near expiry, so getToken returns a refreshed
    // one.
    GraphRealmClient early = new GraphRealmClient(client, baseUrl, token, 7200, null);
    String refreshed = early.getToken();
    assertNotEquals(token, refreshed);
    // the refreshed token is one the server accepts again
    assertNotEquals(refreshed, client.refreshToken(baseUrl, refreshed).getToken());
  }
}
