/*
 * Calls Graph Studio REST endpoints that check the user session, read the environment's status and
 * memory, and attach, detach or reattach the environment. Every request sends a token taken from
 * tokenSupplier at call time in the "x-auth-token" header. The constructor derives all endpoint
 * URLs from the base URL and the API versions in the configuration. Job-related calls use the
 * inherited JSON helpers and turn their response body into a Job through parseJobResponse. The
 * status and memory calls run the HTTP client directly and read the body themselves. Every call
 * treats any status other than 200 as a failure and throws GraphClientException.
 */
package oracle.pg.rdbms.internal.adb;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import oracle.pg.rdbms.AdbGraphClientConfiguration;
import oracle.pg.rdbms.EnvironmentStatus;
import oracle.pg.rdbms.Job;
import oracle.pg.rdbms.exception.GraphClientException;
import oracle.pg.rdbms.internal.AbstractHttpClient;
import oracle.pg.rdbms.internal.UriUtils;

import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.core5.http.ClassicHttpResponse;
import org.apache.hc.core5.http.ParseException;
import org.apache.hc.core5.http.io.entity.EntityUtils;

@Slf4j
public class GraphStudioClient extends AbstractHttpClient {
  private static final String X_AUTH_TOKEN_HEADER = "x-auth-token";

  @Getter
  private final AdbGraphClientConfiguration config;
  @Getter
  private final ExecutorService executorService;
  private final URI graphStudioUrl;
  private final URI environmentUrl;
  private final URI userUrl;

  /**
   * Queried on every request rather than once, so a token refreshed elsewhere is used without
   * rebuilding this client.
   */
  private final Supplier<String> tokenSupplier;

  public GraphStudioClient(AdbGraphClientConfiguration config, ExecutorService executorService, URI graphStudioUrl,
      Supplier<String> tokenSupplier) {
    super(config.getHttpClient());

    this.config = config;
    this.executorService = executorService;
    this.graphStudioUrl = graphStudioUrl;
    // This is the base for the status and memory sub-paths, and the target of the attach (POST),
    // detach (DELETE) and reattach (PUT) calls.
    this.environmentUrl = UriUtils
        .appendPath(graphStudioUrl, config.getGraphStudioApiVersion() + "/modeler/environment");
    // Built from the data studio API version, not the graph studio one used for the other
    // endpoints.
    this.userUrl = UriUtils.appendPath(graphStudioUrl, config.getDataStudioApiVersion() + "/sessions/user");
    this.tokenSupplier = tokenSupplier;
  }

  private Map<String, String> createTokenHeader() {
    return Collections.singletonMap(X_AUTH_TOKEN_HEADER, tokenSupplier.get());
  }

  /**
   * Returns nothing on success. It serves only to confirm that the current token is accepted with
   * a 200.
   */
  public void getUser() {
    JsonResponse response = getJson(userUrl, null, createTokenHeader());
    if (response.getStatusCode() != 200) {
      throw new GraphClientException(
          "failed to get user (HTTP " + response.getStatusCode() + "): " + response.getBody(),
          response.getRequestId());
    }
  }

  public EnvironmentStatus getEnvironmentStatus() {
    URI url = UriUtils.appendPath(environmentUrl, "status");
    HttpGet httpGet = new HttpGet(url);
    httpGet.setHeader(X_AUTH_TOKEN_HEADER, tokenSupplier.get());
    try {
      log.info("GET {}", url);
      ClassicHttpResponse response = (ClassicHttpResponse) httpClient.execute(httpGet);
      try {
        int statusCode = response.getCode();
        if (statusCode != 200) {
          // The request id is taken from the response so the error can be correlated with the
          // server side.
          String requestId = getRequestIdFromResponse(response);
          try {
            String content = EntityUtils.toString(response.getEntity());
            throw new GraphClientException("failed to get status (HTTP " + statusCode + "): " + content, requestId);
          } catch (ParseException e) {
            throw new GraphClientException("failed to get status (HTTP " + statusCode + ")", requestId);
          }
        }
        // The body must be a JSON string whose text names an EnvironmentStatus constant. Any other
        // text makes valueOf throw IllegalArgumentException.
        String value = objectMapper.readValue(response.getEntity().getContent(), String.class);
        return EnvironmentStatus.valueOf(value);
      } finally {
        // Closing happens in finally, so it covers the 200 path, the error paths and parse
        // failures.
        close(response);
      }
    } catch (IOException e) {
      // IOExceptions from executing, reading or closing are wrapped here without a request id.
      throw new GraphClientException("could not execute request GET " + url, null, e);
    }
  }

  public double getEnvironmentUsedMemory() {
    URI url = UriUtils.appendPath(environmentUrl, "usedMemory");
    HttpGet httpGet = new HttpGet(url);
    httpGet.setHeader(X_AUTH_TOKEN_HEADER, tokenSupplier.get());

    // Declared outside the try so the finally block can reach it after an exception.
    ClassicHttpResponse response = null;
    try {
      log.info("GET {}", url);
      response = (ClassicHttpResponse) httpClient.execute(httpGet);
      int statusCode = response.getCode();
      if (statusCode != 200) {
        String requestId = getRequestIdFromResponse(response);
        try {
          String content = EntityUtils.toString(response.getEntity());
          throw new GraphClientException(
              MessageFormat.format("failed to get used memory (HTTP {0}): {1}", statusCode, content),
              requestId);
        } catch (ParseException e) {
          throw new GraphClientException(
              MessageFormat.format("failed to get used memory (HTTP {0})", statusCode), requestId);
        }
      }
      // Reading the body as UTF-8 text first lets it be logged raw before it is parsed.
      String responseBody = EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
      log.debug("response (raw) = {}", responseBody);
      @SuppressWarnings("unchecked")
      Map<String, Object> json = (Map<String, Object>) objectMapper.readValue(responseBody, Map.class);
      log.debug("response (parsed) = {}", json);
      // "pgxServerMemory" must be a JSON number, whole or not; a missing key fails here with an
      // exception.
      return ((Number) json.get("pgxServerMemory")).doubleValue();
    } catch (IOException e) {
      throw new GraphClientException(MessageFormat.format("could not execute request GET {0}", url), null, e);
    } catch (ParseException e) {
      // Reached when reading the successful body as text fails. The non-200 branch handles its own
      // ParseException.
      throw new GraphClientException("failed to parse the response", null, e);
    } finally {
      try {
        close(response);
      } catch (IOException e) {
        // A failure to close is reported as its own GraphClientException.
        throw new GraphClientException(
            MessageFormat.format("failed to close response object for url: {0}", url), null, e);
      }
    }
  }

  public double getEnvironmentAvailableMemory() {
    URI url = UriUtils.appendPath(environmentUrl, "availableMemory");
    HttpGet httpGet = new HttpGet(url);
    httpGet.setHeader(X_AUTH_TOKEN_HEADER, tokenSupplier.get());

    ClassicHttpResponse response = null;
    try {
      log.info("GET {}", url);
      response = (ClassicHttpResponse) httpClient.execute(httpGet);
      int statusCode = response.getCode();
      if (statusCode != 200) {
        String requestId = getRequestIdFromResponse(response);
        try {
          String content = EntityUtils.toString(response.getEntity());
          throw new GraphClientException(
              MessageFormat.format("failed to get available memory (HTTP {0}): {1}", statusCode, content),
              requestId);
        } catch (ParseException e) {
          throw new GraphClientException(
              MessageFormat.format("failed to get available memory (HTTP {0})", statusCode), requestId);
        }
      }
      log.debug("response (raw) = {}", response);
      // Unlike used memory, the body here is a bare JSON number, not an object. For example, a
      // body of 12.5 returns 12.5.
      return objectMapper.readValue(response.getEntity().getContent(), Double.class);
    } catch (IOException e) {
      throw new GraphClientException(MessageFormat.format("could not execute request GET {0}", url), null, e);
    } finally {
      try {
        close(response);
      } catch (IOException e) {
        throw new GraphClientException(
            MessageFormat.format("failed to close response object for url: {0}", url), null, e);
      }
    }
  }

  public Job getJob(long jobId) {
    // Example: jobId 42 gives "<graphStudioUrl>/<graphStudioApiVersion>/modeler/jobs/42".
    URI url = UriUtils
        .appendPath(graphStudioUrl, config.getGraphStudioApiVersion() + "/modeler/jobs/" + jobId);
    JsonResponse response = getJson(url, null, createTokenHeader());
    if (response.getStatusCode() != 200) {
      throw new GraphClientException(
          "failed to job status (HTTP " + response.getStatusCode() + "): " + response.getBody(),
          response.getRequestId());
    }
    return parseJobResponse(response.getBody());
  }

  /**
   * Only "memory" comes from the caller. Every interpreter memory field is sent as 1.
   */
  public Job attachEnvironment(int memory) {
    Map<String, Object> request = new HashMap<>();
    request.put("memory", memory);
    request.put("pgxInterpreterMemory", 1);
    request.put("pgqlInterpreterMemory", 1);
    request.put("markdownInterpreterMemory", 1);
    request.put("pythonInterpreterMemory", 1);
    request.put("rdfInterpreterMemory", 1);
    request.put("jdbcInterpreterMemory", 1);
    // A null request id is passed, unlike BrokerClient, which generates its own.
    JsonResponse response = postJson(environmentUrl, request, null, createTokenHeader());
    if (response.getStatusCode() != 200) {
      throw new GraphClientException(
          "failed to attach (HTTP " + response.getStatusCode() + "): " + response.getBody(),
          response.getRequestId());
    }
    return parseJobResponse(response.getBody());
  }

  public Job detachEnvironment() {
    JsonResponse response = deleteJson(environmentUrl, null, createTokenHeader());
    if (response.getStatusCode() != 200) {
      throw new GraphClientException(
          "failed to detach (HTTP " + response.getStatusCode() + "): " + response.getBody(),
          response.getRequestId());
    }
    return parseJobResponse(response.getBody());
  }

  public Job reattachEnvironment() {
    // Reattach is a PUT with no request body.
    JsonResponse response = putJson(environmentUrl, null, null, createTokenHeader());
    if (response.getStatusCode() != 200) {
      throw new GraphClientException(
          "failed to restart (HTTP " + response.getStatusCode() + "): " + response.getBody(),
          response.getRequestId());
    }
    return parseJobResponse(response.getBody());
  }

  private Job parseJobResponse(Map<String, Object> json) {
    // Going through String.valueOf accepts an id that arrives either as a JSON number or as a
    // string. A missing id becomes "null" and makes parseLong throw NumberFormatException.
    long id = Long.parseLong(String.valueOf(json.get("id")));
    // Missing text fields become the literal "null" rather than Java null.
    String name = String.valueOf(json.get("name"));
    String description = String.valueOf(json.get("description"));
    // A missing or unknown type or status makes valueOf throw IllegalArgumentException.
    Job.Type type = Job.Type.valueOf(String.valueOf(json.get("type")));
    Job.Status status = Job.Status.valueOf(String.valueOf(json.get("status")));
    String createdBy = String.valueOf(json.get("createdBy"));
    String error = String.valueOf(json.get("error"));
    @SuppressWarnings("unchecked")
    List<Map<String, String>> logs = (List<Map<String, String>>) json.get("log");
    List<Job.LogEntry> logEntries = new ArrayList<>();
    if (logs != null) {
      logs.forEach(row -> {
        // Each timestamp is read as epoch milliseconds, for example "0" gives
        // 1970-01-01T00:00:00Z.
        Date timestamp = new Date(Long.parseLong(String.valueOf(row.get("timestamp"))));
        logEntries.add(new Job.LogEntry(timestamp, row.get("log")));
      });
    }
    // Each Job is constructed with this client instance.
    return new Job(this, id, name, description, type, status, createdBy, error, logEntries);
  }
}
