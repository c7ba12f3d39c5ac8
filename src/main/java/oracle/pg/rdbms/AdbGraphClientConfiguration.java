package oracle.pg.rdbms;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import lombok.Builder;
import lombok.Getter;

import oracle.pg.rdbms.exception.GraphClientException;
import oracle.pg.rdbms.internal.UriUtils;

import org.apache.hc.client5.http.classic.HttpClient;
import org.apache.hc.client5.http.impl.classic.HttpClients;

/**
 * Settings of an {@link AdbGraphClient}, made with {@link #builder()}.
 * <p>
 * The broker, Graph Studio and PGX locations are derived from the endpoint. Unless a refresh time
 * is given, the token's own claim (or {@link GraphServer#DEFAULT_TIME_BEFORE_EXPIRY}) decides when
 * the token is refreshed.
 */
@Getter
@Builder
public class AdbGraphClientConfiguration {
  private final String endpoint;
  private final String tenancyOcid;
  /** @deprecated use the tenancy OCID */
  @Deprecated
  private final String tenant;
  private final String database;
  private final String databaseOcid;
  /** @deprecated use the database OCID */
  @Deprecated
  private final String cloudDatabaseName;
  private final String username;
  private final String password;
  /** An executor owned by the caller, or {@code null} for one owned by the client. */
  private final ExecutorService executorService;
  @Builder.Default
  private final HttpClient httpClient = HttpClients.createDefault();
  @Builder.Default
  private final long refreshTimeBeforeTokenExpiry = GraphServer.NON_CUSTOM_VALUE_FROM_USER;
  @Builder.Default
  private final TimeUnit refreshTimeBeforeTokenExpiryTimeUnit = TimeUnit.SECONDS;
  @Builder.Default
  private final String graphStudioApiVersion = "v2";
  @Builder.Default
  private final String dataStudioApiVersion = "v1";
  @Builder.Default
  private final long jobPollIntervalMillis = 1000;
  /**
   * The default is 30 minutes, that is 1,800,000 ms.
   */
  @Builder.Default
  private final long jobTimeoutMillis = TimeUnit.MINUTES.toMillis(30);

  public URI createBrokerBaseURI() {
    // The endpoint is parsed on each call, so an invalid endpoint fails here, not when the
    // configuration is built.
    return UriUtils.appendPath(endpointURI(), "broker");
  }

  public URI createGraphStudioBaseURI() {
    return UriUtils.appendPath(endpointURI(), "graphstudio");
  }

  public URI createPgxBaseURI() {
    return UriUtils.appendPath(endpointURI(), "graph/pgx");
  }

  private URI endpointURI() {
    try {
      return new URI(endpoint);
    } catch (URISyntaxException e) {
      // The exception is unchecked, since these methods declare no checked exception.
      throw new GraphClientException("invalid URL given: " + endpoint, null, e);
    }
  }
}
