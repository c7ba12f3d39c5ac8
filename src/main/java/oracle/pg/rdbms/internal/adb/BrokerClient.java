/*
 * Obtains and refreshes authentication tokens by posting JSON to a broker's token endpoint. Each
 * public call first builds a request map from the configuration and the caller's credentials or
 * token. The private postJson then sends that map to tokenUrl with a freshly generated request id.
 * It returns the "access_token" from a 200 response and throws GraphClientException in every other
 * case.
 */
package oracle.pg.rdbms.internal.adb;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import oracle.pg.rdbms.AdbGraphClientConfiguration;
import oracle.pg.rdbms.exception.GraphClientException;
import oracle.pg.rdbms.internal.AbstractHttpClient;
import oracle.pg.rdbms.internal.UriUtils;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;

@Slf4j
public class BrokerClient extends AbstractHttpClient {
  /**
   * The prefix's length is subtracted from 32 in generateRequestId, so changing it changes how
   * many random characters follow.
   */
  private static final String REQUEST_ID_PREFIX = "GraphClient-";

  private final AdbGraphClientConfiguration config;
  /**
   * Built once from the broker base URI, and used for both password and refresh-token requests.
   */
  private final URI tokenUrl;

  public BrokerClient(AdbGraphClientConfiguration config, URI brokerBaseURI) {
    super(config.getHttpClient());

    this.config = config;
    this.tokenUrl = UriUtils.appendPath(brokerBaseURI, "public/v1/token");
  }

  public Map<String, Object> buildCreateTokenRequest(String username, String password) {
    Map<String, Object> request = new HashMap<>();
    request.put("grant_type", "password");
    // This only logs. The precedence itself comes from the put order below, where a later put to
    // the same key overwrites the earlier one.
    if (config.getTenancyOcid() != null && config.getTenant() != null) {
      log.warn(
          "you provided both tenant() and tenantOcid() - will ignore deprecated tenant() and use use value of tenantOcid()");
    }
    if (config.getTenant() != null) {
      request.put("tenant_name", config.getTenant());
    }
    // Runs after the tenant put, so tenancyOcid wins "tenant_name" when both are set.
    if (config.getTenancyOcid() != null) {
      request.put("tenant_name", config.getTenancyOcid());
    }
    if (config.getDatabaseOcid() != null && config.getCloudDatabaseName() != null) {
      log.warn("you provided both cloudDatabaseName() and databaseOcid() - will ignore deprecated cloudDatabaseName() and use value of databaseOcid()");
    }
    if (config.getCloudDatabaseName() != null) {
      request.put("cloud_database_name", config.getCloudDatabaseName());
    }
    // Runs after the cloudDatabaseName put, so databaseOcid wins "cloud_database_name" when both
    // are set.
    if (config.getDatabaseOcid() != null) {
      request.put("cloud_database_name", config.getDatabaseOcid());
    }
    // Unlike the refresh request, "database_name" is always put here, even when the configured
    // database is null.
    request.put("database_name", config.getDatabase());
    request.put("username", username);
    request.put("password", password);
    return request;
  }

  public String createToken(String username, String password) {
    Map<String, Object> request = buildCreateTokenRequest(username, password);
    return postJson(request);
  }

  /**
   * Uses the same overwrite order as the create request, so the OCID values win, but it logs no
   * warnings. Here "database_name" is added only when it is non-null.
   */
  public Map<String, Object> buildRefreshTokenRequest(String token) {
    Map<String, Object> request = new HashMap<>();
    request.put("grant_type", "refresh_token");
    if (config.getTenant() != null) {
      request.put("tenant_name", config.getTenant());
    }
    if (config.getTenancyOcid() != null) {
      request.put("tenant_name", config.getTenancyOcid());
    }
    if (config.getDatabase() != null) {
      request.put("database_name", config.getDatabase());
    }
    if (config.getCloudDatabaseName() != null) {
      request.put("cloud_database_name", config.getCloudDatabaseName());
    }
    if (config.getDatabaseOcid() != null) {
      request.put("cloud_database_name", config.getDatabaseOcid());
    }
    request.put("token", token);
    return request;
  }

  public String refreshToken(String token) {
    Map<String, Object> request = buildRefreshTokenRequest(token);
    return postJson(request);
  }

  /**
   * A 200 response whose "access_token" is missing or empty still fails. A non-200 response builds
   * its message from the body's "code", "error" and "message" fields, and each absent field prints
   * as "null".
   */
  private String postJson(Map<String, Object> request) {
    String requestId = generateRequestId();
    JsonResponse response = postJson(tokenUrl, request, requestId, null);
    Map<String, Object> body = response.getBody();
    if (response.getStatusCode() == 200) {
      String token = (String) body.get("access_token");
      if (StringUtils.isEmpty(token)) {
        throw new GraphClientException("failed to obtain authentication token", requestId);
      }
      return token;
    } else {
      throw new GraphClientException("authentication failure: code = " + body.get("code") + ", error = "
          + body.get("error") + ", message = " + body.get("message"), requestId);
    }
  }

  // request ids are 32 characters long, prefix included
  private static String generateRequestId() {
    // For example, "GraphClient-" is 12 characters, so 20 random alphanumeric characters are
    // appended.
    return REQUEST_ID_PREFIX + RandomStringUtils.randomAlphanumeric(32 - REQUEST_ID_PREFIX.length());
  }
}
