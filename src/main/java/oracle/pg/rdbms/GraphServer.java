package oracle.pg.rdbms;

import java.io.IOException;
import java.util.Objects;

import oracle.pg.rdbms.internal.onprem.GraphRealmClient;
import oracle.pg.rdbms.internal.onprem.GraphServerClient;
import oracle.pg.rdbms.internal.onprem.TokenResponse;
import oracle.pgx.api.Pgx;
import oracle.pgx.api.ServerInstance;
import oracle.pgx.common.util.StringUtils;
import oracle.pgx.config.ClientConfig;
import oracle.pgx.realm.client.RealmClient;

import org.apache.hc.client5.http.cookie.Cookie;
import org.apache.hc.client5.http.impl.classic.HttpClients;

/**
 * A class that represents an Oracle Graph Server and Client.
 */
public class GraphServer
{
  /**
   * Shared by every factory method; created on first use and never replaced, so all tokens and
   * refreshes go through one HTTP client and one cookie store.
   */
  private static GraphServerClient CLIENT = null;

  /**
   * Lazy creation under the class's lock, so that threads calling this at the same moment share one
   * client.
   */
  private static synchronized GraphServerClient getClient() {
    if (CLIENT == null) {
      CLIENT = new GraphServerClient(HttpClients.createDefault());
    }
    return CLIENT;
  }

  /**
   * Seconds before token expiry at which a refresh is triggered when neither the caller nor the
   * token supplies a value; 1800 s is half an hour.
   */
  public static final int DEFAULT_TIME_BEFORE_EXPIRY = 1800;
  /**
   * Sentinel meaning the caller gave no refresh margin, so the margin is read from the token's
   * claim or falls back to the default.
   */
  public static final int NON_CUSTOM_VALUE_FROM_USER = -1;

  private GraphServer() {

  }

  /**
   * Get instance of the embedded in memory instance of Oracle Graph server.
   *
   * @return Server instance containing connection information.
   */
  public static ServerInstance getEmbeddedInstance()
  {
    // Runs the server in this JVM, so no token or realm client is involved.
    return Pgx.getInstance(Pgx.EMBEDDED_URL);
  }

  /**
   * Creates a graph server instance from the given {@code clientConfig}, {@code username} and
   * {@code password}. The token generated from the provided credentials is stored in the
   * {@link ClientConfig}, and will be automatically refreshed by the {@link ServerInstance} roughly
   * half an hour before it expires.
   *
   * @param clientConfig The ClientConfig to use to create the ServerInstance
   * @param username the username to authenticate with
   * @param password the password to authenticate with
   *
   * @return Server instance
   *
   * @throws IOException if the provided credentials are invalid
   */
  public static ServerInstance getInstance(ClientConfig clientConfig, String username, char[] password) throws IOException {
    // Passes the sentinel so the refresh margin comes from the token rather than from the caller.
    return getInstance(clientConfig, username, password, NON_CUSTOM_VALUE_FROM_USER);
  }

  /**
   * Creates a graph server instance from the given {@code clientConfig}, {@code username} and
   * {@code password}. The token generated from the provided credentials is stored in the
   * {@link ClientConfig}, and will be automatically refreshed by the {@link ServerInstance} roughly
   * half an hour (the period of time can be customized, if needed) before it expires.
   *
   * @param clientConfig The ClientConfig to use to create the ServerInstance
   * @param username the username to authenticate with
   * @param password the password to authenticate with
   * @param refreshTimeBeforeTokenExpiry the period of time (in seconds) before the token expires to execute the refresh if required
   *
   * @return Server instance
   *
   * @throws IOException if the provided credentials are invalid
   */
  @Deprecated
  public static ServerInstance getInstance(ClientConfig clientConfig, String username, char[] password, int refreshTimeBeforeTokenExpiry) throws IOException {
    // Checked before any request so that a config with no URL fails with an argument error instead
    // of a network error.
    String baseUrl = clientConfig.getBaseUrl();
    if (StringUtils.isEmpty(baseUrl)) {
      throw new IllegalArgumentException("No base URL given");
    }
    TokenResponse response = generateToken(baseUrl, username, password);
    String token = response.getToken();
    Cookie stickyCookie = response.getCookie();
    // The sticky cookie from the login response goes to the realm client, so that later refreshes
    // presumably reach the same server node.
    RealmClient realmClient = new GraphRealmClient(getClient(), baseUrl, token, refreshTimeBeforeTokenExpiry, stickyCookie);
    // The token is written into the caller's config object, which mutates it, before the instance
    // is built from that config.
    clientConfig.getValues().put(ClientConfig.Field.ACCESS_TOKEN, token);
    return Pgx.getInstance(clientConfig, realmClient);
  }

  /**
   * Creates a graph server instance from the given {@code baseUrl}, {@code username} and {@code
   * password}. The token generated from the provided credentials will be automatically refreshed
   * roughly half an hour before it expires if it hasn't been already refreshed using the {@link
   * ServerInstance#setToken(String)} method.
   *
   * @param baseUrl the base url of the graph server to connect
   * @param username the username to authenticate with
   * @param password the password to authenticate with
   *
   * @return Server instance
   *
   * @throws IOException if the provided credentials are invalid
   */
  public static ServerInstance getInstance(String baseUrl, String username, char[] password) throws IOException {
    // Passes the sentinel so the refresh margin comes from the token rather than from the caller.
    return getInstance(baseUrl, username, password, NON_CUSTOM_VALUE_FROM_USER);
  }

  /**
   * Creates a graph server instance from the given {@code baseUrl}, {@code username} and {@code
   * password}. The token generated from the provided credentials will be automatically refreshed
   * roughly half an hour (the period of time can be customized, if needed) before it expires if it
   * hasn't been already refreshed using the {@link ServerInstance#setToken(String)} method.
   *
   * @param baseUrl the base url of the graph server to connect
   * @param username the username to authenticate with
   * @param password the password to authenticate with
   * @param refreshTimeBeforeTokenExpiry the period of time (in seconds) before the token expires to execute the refresh if required
   *
   * @return Server instance
   *
   * @throws IOException if the provided credentials are invalid
   */
  @Deprecated
  public static ServerInstance getInstance(String baseUrl, String username, char[] password, int refreshTimeBeforeTokenExpiry) throws IOException {
    TokenResponse response = generateToken(baseUrl, username, password);
    String token = response.getToken();
    Cookie stickyCookie = response.getCookie();
    RealmClient realmClient = new GraphRealmClient(getClient(), baseUrl, token, refreshTimeBeforeTokenExpiry, stickyCookie);
    return Pgx.getInstance(baseUrl, realmClient);
  }

  /**
   * Creates a graph server instance from the given {@code baseUrl} and {@code kerberosTicketPath}.
   * The token generated from the provided credentials will be automatically refreshed roughly half
   * an hour before it expires if it hasn't been already refreshed using the {@link
   * ServerInstance#setToken(String)} method.
   *
   * @param baseUrl the base url of the graph server to connect
   * @param kerberosTicketPath path to the kerberos ticket
   *
   * @return Server instance
   *
   * @throws IOException if the provided credentials are invalid
   */
  public static ServerInstance getInstance(String baseUrl, String kerberosTicketPath)
          throws IOException {
    // Passes the sentinel so the refresh margin comes from the token rather than from the caller.
    return getInstance(baseUrl, kerberosTicketPath, NON_CUSTOM_VALUE_FROM_USER);
  }

  /**
   * Creates a graph server instance from the given {@code baseUrl} and {@code kerberosTicketPath}.
   * The token generated from the provided credentials will be automatically refreshed roughly half
   * an hour (the period of time can be customized, if needed) before it expires if it hasn't been
   * already refreshed using the {@link ServerInstance#setToken(String)} method.
   *
   * @param baseUrl the base url of the graph server to connect
   * @param kerberosTicketPath path to the kerberos ticket
   * @param refreshTimeBeforeTokenExpiry the period of time (in seconds) before the token expires to execute the refresh if required
   *
   * @return Server instance
   *
   * @throws IOException if the provided credentials are invalid
   */
  @Deprecated
  public static ServerInstance getInstance(String baseUrl, String kerberosTicketPath, int refreshTimeBeforeTokenExpiry)
          throws IOException {
    TokenResponse response = generateToken(baseUrl, kerberosTicketPath);
    String token = response.getToken();
    Cookie stickyCookie = response.getCookie();
    RealmClient realmClient = new GraphRealmClient(getClient(), baseUrl, token, refreshTimeBeforeTokenExpiry, stickyCookie);
    return Pgx.getInstance(baseUrl, realmClient);
  }

  /**
   * Replaces the token on an existing instance with one from fresh credentials, then returns the
   * same instance rather than building a new one.
   */
  public static ServerInstance reauthenticate(ServerInstance instance, String username, char[] password) throws IOException {
    String baseUrl = instance.getBaseUrl();
    TokenResponse response = generateToken(baseUrl, username, password);
    instance.setToken(response.getToken());
    return instance;
  }

  /**
   * Null arguments fail here with a named message before any network call is made.
   */
  public static TokenResponse generateToken(String baseUrl, String username, char[] password) throws IOException {
    baseUrl = Objects.requireNonNull(baseUrl, "baseUrl must not be NULL");
    username = Objects.requireNonNull(username, "username must not be NULL");
    password = Objects.requireNonNull(password, "password must not be NULL");
    // The password is copied into an immutable String for the request, so clearing the char array
    // afterwards does not remove every copy.
    return getClient().createToken(baseUrl, username, new String(password));
  }

  /**
   * Null arguments fail here with a named message before any network call is made.
   */
  public static TokenResponse generateToken(String baseUrl, String kerberosTicketPath) throws IOException {
    baseUrl = Objects.requireNonNull(baseUrl, "baseUrl must not be NULL");
    kerberosTicketPath = Objects.requireNonNull(kerberosTicketPath, "kerberosTicket must not be NULL");
    return getClient().createToken(baseUrl, kerberosTicketPath);
  }
}
