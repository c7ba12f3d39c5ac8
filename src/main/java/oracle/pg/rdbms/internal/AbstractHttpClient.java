/*
 * Base class for HTTP clients that exchange JSON maps with a server. The post, put, get and delete
 * helpers each build a request and pass it to requestJson. That method sets the JSON and
 * request-ID headers, runs the request through one shared context whose cookie store keeps cookies
 * across calls, and turns the reply into a JsonResponse. Every failure becomes a
 * GraphClientException carrying the request ID that was sent, or the one the server returned: a
 * serialization error, a transport error, a non-JSON body, a non-2xx status or unparseable JSON.
 */
package oracle.pg.rdbms.internal;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Objects;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import oracle.pg.rdbms.exception.GraphClientException;

import org.apache.hc.client5.http.classic.HttpClient;
import org.apache.hc.client5.http.classic.methods.HttpDelete;
import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.classic.methods.HttpPut;
import org.apache.hc.client5.http.classic.methods.HttpUriRequestBase;
import org.apache.hc.client5.http.cookie.BasicCookieStore;
import org.apache.hc.client5.http.cookie.CookieStore;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.protocol.HttpClientContext;
import org.apache.hc.core5.http.ClassicHttpResponse;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.HttpHeaders;
import org.apache.hc.core5.http.HttpResponse;
import org.apache.hc.core5.http.ParseException;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;

@Slf4j
public abstract class AbstractHttpClient
{
  protected static final String ACCESS_TOKEN = "access_token";

  /**
   * Response header field that holds the request ID when using OCI.
   */
  protected static final String OCI_REQUEST_ID_HEADER = "opc-request-id";

  /**
   * Request/response header field that holds the request ID when using ADB.
   */
  protected static final String ADB_REQUEST_ID_HEADER = "Request-Id";

  protected final HttpClient httpClient;
  protected final ObjectMapper objectMapper = new ObjectMapper();
  /**
   * There is one context per client instance, so cookies set by any response are sent on later
   * requests made through this instance.
   */
  private final HttpClientContext context;

  protected AbstractHttpClient(HttpClient httpClient)
  {
    this.httpClient = Objects.requireNonNull(httpClient);
    this.context = HttpClientContext.create();
    this.context.setAttribute(HttpClientContext.COOKIE_STORE, new BasicCookieStore());
  }

  /**
   * Sends no request ID and no extra headers, so the server's own ID, if it returns one, is taken
   * from the response.
   */
  protected JsonResponse postJson(URI url, Map<String, Object> body)
  {
    return postJson(url, body, null, null);
  }

  protected JsonResponse postJson(URI url, Map<String, Object> body,
      String requestId, Map<String, String> additionalHeaders)
  {
    log.info("POST {}", url);
    return requestJson(new HttpPost(url), body, requestId, additionalHeaders);
  }

  protected JsonResponse putJson(URI url, Map<String, Object> body)
  {
    return putJson(url, body, null, null);
  }

  protected JsonResponse putJson(URI url, Map<String, Object> body,
      String requestId, Map<String, String> additionalHeaders)
  {
    log.info("PUT {}", url);
    return requestJson(new HttpPut(url), body, requestId, additionalHeaders);
  }

  protected JsonResponse getJson(URI url, String requestId, Map<String, String> additionalHeaders)
  {
    return requestJson(new HttpGet(url), requestId, additionalHeaders);
  }

  protected JsonResponse deleteJson(URI url, String requestId, Map<String, String> additionalHeaders)
  {
    return requestJson(new HttpDelete(url), requestId, additionalHeaders);
  }

  /**
   * A non-null body is serialized with Jackson before delegating, and a null body sends the
   * request with no entity. A serialization failure becomes a GraphClientException with the
   * caller's request ID.
   */
  private JsonResponse requestJson(HttpUriRequestBase request, Map<String, Object> body,
                                   String requestId, Map<String, String> additionalHeaders)
  {
    try {
      if (body != null) {
        StringEntity entity = new StringEntity(objectMapper.writeValueAsString(body));
        request.setEntity(entity);
      }
      return requestJson(request, requestId, additionalHeaders);
    } catch (IOException e) {
      throw new GraphClientException("could not serialize JSON", requestId, e);
    }
  }

  JsonResponse requestJson(HttpUriRequestBase request, String requestId,
                                   Map<String, String> additionalHeaders)
  {
    // The URI is resolved before the try so the error messages below, including the
    // HTTP-versus-HTTPS hint, can use it.
    URI url = getRequestUri(request, requestId);
    try {
      // Content-Type is set even on GET and DELETE, which carry no body here.
      request.setHeader(HttpHeaders.ACCEPT, ContentType.APPLICATION_JSON.toString());
      request.setHeader(HttpHeaders.CONTENT_TYPE, ContentType.APPLICATION_JSON.toString());
      if (requestId != null) {
        request.setHeader(ADB_REQUEST_ID_HEADER, requestId);
      }
      // Extra headers are applied last, and setHeader replaces existing values, so an extra header
      // with the same name overrides the Accept, Content-Type or request-ID header set above.
      if (additionalHeaders != null) {
        additionalHeaders.forEach(request::setHeader);
      }

      ClassicHttpResponse response = (ClassicHttpResponse) httpClient.execute(request, context);
      final int statusCode = response.getCode();
      log.debug("statusCode = {}", statusCode);

      String responseBody = "";
      try {
        if (requestId == null) {
          // If the request did not have a request ID, it may have been assigned by the server.
          requestId = getRequestIdFromResponse(response);
        }
        // A reply without a body, such as 204 No Content, has no entity.
        HttpEntity entity = response.getEntity();
        responseBody = entity == null ? "" : EntityUtils.toString(entity, StandardCharsets.UTF_8);
        // The body may carry access tokens, so only its size is logged.
        log.debug("response (raw) received, {} characters", responseBody.length());

        // Content type is checked before status code, so a non-JSON error page, or a body without a
        // content type, is reported with the admin hint even on a 2xx status.
        if (entity != null && (entity.getContentType() == null
            || !entity.getContentType().contains(ContentType.APPLICATION_JSON.getMimeType()))) {
          String msg = MessageFormat.format(
                  "Could not complete request successfully, please contact the server admin. HTTP status code {0}: {1}",
                  statusCode, responseBody);
          throw new GraphClientException(msg, requestId);
        } else if (statusCode < 200 || statusCode >= 300) {
          // Reached only for JSON or empty bodies. For example, a JSON 404 reply gives "Could not
          // complete request successfully. HTTP status code 404: " followed by the raw body.
          String msg = MessageFormat.format(
                  "Could not complete request successfully. HTTP status code {0}: {1}",
                  statusCode, responseBody);
          throw new GraphClientException(msg, requestId);
        } else {
          // No body, or a JSON body of the literal null, yields a null map, which the next line allows
          // for.
          @SuppressWarnings("unchecked") Map<String, Object> json =
              entity == null ? null : objectMapper.readValue(responseBody, Map.class);
          log.debug("response (parsed) keys = {}", json == null ? null : json.keySet());
          // Passes on the context's cookie store, so callers see the cookies gathered by all
          // requests of this client so far.
          return new JsonResponse(statusCode, requestId, json, this.context.getCookieStore());
        }
      } catch (JsonParseException | ParseException e) {
        // A JSON parse failure on a plain http URL gets a hint to switch to HTTPS. On other
        // schemes the message includes the status code and the raw body instead.
        if (url.getScheme() != null && url.getScheme().equals("http")) {
          throw new GraphClientException("Could not parse server response. Try to use HTTPS instead of HTTP.", requestId, e);
        } else {
          String msg = MessageFormat.format("Could not parse server response. HTTP status code {0}: {1}", statusCode, responseBody);
          throw new GraphClientException(msg, requestId, e);
        }
      } finally {
        // Runs on every exit from the inner try, including the GraphClientExceptions thrown above.
        // A failure while closing is an IOException and is reported by the outer catch.
        close(response);
      }
    } catch (IOException e) {
      // Covers IOExceptions from execute, from reading the body and from closing. By this point
      // requestId may already hold the ID taken from the response.
      final String message = "could not execute request " + request.getMethod() + " " + url;
      throw new GraphClientException(message, requestId, e);
    }
  }

  /**
   * Wraps the checked URISyntaxException so callers only have to deal with GraphClientException.
   */
  private URI getRequestUri(HttpUriRequestBase request, String requestId)
  {
    try {
      return request.getUri();
    } catch (URISyntaxException e) {
      final String message = "could not obtain URI from request";
      throw new GraphClientException(message, requestId, e);
    }
  }

  /**
   * Closes the response if possible.
   */
  protected static void close(final HttpResponse response) throws IOException
  {
    // Only a CloseableHttpResponse is closed, and other response types are left as they are.
    if (response instanceof CloseableHttpResponse) {
      ((CloseableHttpResponse) response).close();
    }
  }

  /**
   * Retrieves the request ID from the response if available.
   *
   * @param response the HTTP response
   * @return the request ID or {@code null} if unavailable
   */
  protected static String getRequestIdFromResponse(final HttpResponse response)
  {
    // Only the OCI header is read, so a reply that carries just the ADB Request-Id header yields
    // null.
    final Header header = response.getFirstHeader(OCI_REQUEST_ID_HEADER);
    if (header == null) {
      return null;
    }
    return header.getValue();
  }

  /**
   * Value built by requestJson. Lombok generates the getters and a constructor that takes all four
   * fields in declaration order.
   */
  @Getter
  @RequiredArgsConstructor
  protected static class JsonResponse
  {
    private final int statusCode;

    /**
     * The request ID sent with the request, or the one returned by the server if none was sent.
     */
    private final String requestId;

    /**
     * Null when the reply had no entity or its JSON was the literal null.
     */
    private final Map<String, Object> body;


    private final CookieStore cookies;
  }
}
