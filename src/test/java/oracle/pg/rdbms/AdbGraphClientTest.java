/*
 * Tests AdbGraphClient against a local GraphServicesServer that starts once on a free port,
 * accepts one user and password, and stops after all tests. Every test builds its configuration
 * from config(), which points the client at that server and polls jobs every 20 ms, so
 * asynchronous jobs finish well inside the ten-second waits. The tests cover the attach, reattach
 * and detach jobs, checks on required settings, a refused login, a failing job, and token refresh
 * against the expiry margin.
 */
package oracle.pg.rdbms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import oracle.pg.rdbms.exception.GraphClientException;
import oracle.pg.rdbms.exception.JobFailedException;
import oracle.pg.rdbms.internal.adb.BrokerClient;
import oracle.pg.rdbms.internal.adb.BrokerRealmClient;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GraphServicesServer;

class AdbGraphClientTest {
  /**
   * Shared by all tests; startServer assigns it before any test runs, and stopServer shuts it down
   * after the last one.
   */
  private static GraphServicesServer server;

  @BeforeAll
  static void startServer() throws Exception {
    // Port 0 lets the operating system pick a free port, which later code reads back through
    // getPort; the map holds the only credentials the server accepts.
    server = GraphServicesServer.start(0, Map.of("alice", "secret"));
  }

  @AfterAll
  static void stopServer() {
    server.stop();
  }

  /**
   * Returns the builder rather than a built configuration, so a test can override or null out one
   * setting before calling build.
   */
  private static AdbGraphClientConfiguration.AdbGraphClientConfigurationBuilder config() {
    return AdbGraphClientConfiguration.builder()
        .endpoint("http://127.0.0.1:" + server.getPort() + "/")
        .tenancyOcid("ocid1.tenancy")
        .database("graphdb")
        .databaseOcid("ocid1.database")
        .username("alice")
        .password("secret")
        .jobPollIntervalMillis(20);
  }

  @Test
  void startsStopsAndRestartsTheEnvironment() throws Exception {
    try (AdbGraphClient client = new AdbGraphClient(config().build())) {
      // A new client starts detached, and current memory exists only while attached, so
      // getCurrentMemory throws instead of returning a value.
      assertEquals(EnvironmentStatus.DETACHED, client.getEnvironmentStatus());
      assertEquals(GraphServicesServer.AVAILABLE_MEMORY, client.getAvailableMemory());
      assertThrows(IllegalStateException.class, client::getCurrentMemory);

      // Asks for 16 and blocks for up to ten seconds; the finished job records the login user as
      // its creator and keeps three log entries.
      Job job = client.startEnvironment(16).get(10, TimeUnit.SECONDS);
      assertEquals(Job.Status.SUCCEEDED, job.getStatus());
      assertEquals(Job.Type.ATTACH, job.getType());
      assertEquals("alice", job.getCreatedBy());
      assertEquals(3, job.getLog().size());
      assertTrue(client.isAttached());
      assertEquals(16.0, client.getCurrentMemory());
      // The instance's base URL is the configured endpoint, which already ends in a slash,
      // followed by graph/pgx.
      assertEquals("http://127.0.0.1:" + server.getPort() + "/graph/pgx", client.getPgxInstance().getBaseUrl());
      // A second start while attached fails at once with IllegalStateException rather than through
      // the returned job.
      assertThrows(IllegalStateException.class, () -> client.startEnvironment(16));

      // A restart is a REATTACH job and leaves the environment attached; the stop that follows
      // brings it back to DETACHED.
      assertEquals(Job.Type.REATTACH, client.restartEnvironment().get(10, TimeUnit.SECONDS).getType());
      assertTrue(client.isAttached());
      client.stopEnvironment().get(10, TimeUnit.SECONDS);
      assertEquals(EnvironmentStatus.DETACHED, client.getEnvironmentStatus());
    }
  }

  @Test
  void missingSettingsAreReportedBeforeAnyRequest() {
    // Each missing setting makes the constructor throw a message that names the setting, before
    // any request reaches the server.
    GraphClientException e = assertThrows(GraphClientException.class,
        () -> new AdbGraphClient(config().endpoint(null).build()));
    assertEquals("Please provide endpoint", e.getMessage());
    e = assertThrows(GraphClientException.class,
        () -> new AdbGraphClient(config().tenancyOcid(null).build()));
    assertEquals("Please provide tenancy OCID", e.getMessage());
    e = assertThrows(GraphClientException.class,
        () -> new AdbGraphClient(config().databaseOcid(null).build()));
    assertEquals("Please provide database OCID", e.getMessage());
    e = assertThrows(GraphClientException.class, () -> new AdbGraphClient(config().password(null).build()));
    assertEquals("Please provide password", e.getMessage());

    // the deprecated names stand in for the OCIDs, and reach the broker under the same keys
    new AdbGraphClient(config().tenancyOcid(null).tenant("tenant").databaseOcid(null)
        .cloudDatabaseName("cloud").build()).close();
  }

  @Test
  void refusedLoginFailsTheConstructor() {
    // The server answers the wrong password with status 401, and the constructor reports that
    // status in its exception.
    GraphClientException e = assertThrows(GraphClientException.class,
        () -> new AdbGraphClient(config().password("wrong").build()));
    assertTrue(e.getMessage().contains("401"), e.getMessage());
    assertTrue(e.getRequestId().startsWith("GraphClient-"));
    // 32 characters in all: the 12-character prefix GraphClient- followed by 20 more.
    assertEquals(32, e.getRequestId().length());
  }

  @Test
  void failingJobCompletesWithJobFailedException() {
    try (AdbGraphClient client = new AdbGraphClient(config().build())) {
      // The call returns the job without throwing even though 100 is more memory than the server
      // grants; the failure shows up only when the job is awaited.
      Job job = client.startEnvironment(100);
      ExecutionException e = assertThrows(ExecutionException.class, () -> job.get(10, TimeUnit.SECONDS));
      // The ExecutionException wraps a JobFailedException whose message carries the server's
      // reason, and the client stays detached.
      assertInstanceOf(JobFailedException.class, e.getCause());
      assertTrue(e.getCause().getMessage().contains("exceeds"), e.getCause().getMessage());
      assertEquals(Job.Status.FAILED, job.getStatus());
      assertFalse(client.isAttached());
    }
  }

  @Test
  void tokenIsRefreshedWhenItsExpiryIsNearerThanTheMargin() {
    AdbGraphClientConfiguration config = config().build();
    URI broker = config.createBrokerBaseURI();
    // A token is created straight through BrokerClient, outside any AdbGraphClient, so the realm
    // client can start from a known value.
    String token = new BrokerClient(config, broker).createToken("alice", "secret");
    // the server's tokens live an hour: the default margin of half an hour keeps them
    assertEquals(token, new BrokerRealmClient(config, broker, token).getToken());

    // A two-hour margin is longer than the server's one-hour token lifetime, so every getToken
    // call sees the token as near expiry and refreshes it.
    AdbGraphClientConfiguration early = config().refreshTimeBeforeTokenExpiry(2)
        .refreshTimeBeforeTokenExpiryTimeUnit(TimeUnit.HOURS).build();
    BrokerRealmClient realmClient = new BrokerRealmClient(early, broker, token);
    String refreshed = realmClient.getToken();
    assertNotEquals(token, refreshed);
    // Each call refreshes again, so two calls in a row return two different tokens.
    assertNotEquals(refreshed, realmClient.getToken());
    // refreshing a token the broker did not sign is refused
    assertThrows(GraphClientException.class, () -> new BrokerClient(config, broker).refreshToken(token + "x"));
  }
}
