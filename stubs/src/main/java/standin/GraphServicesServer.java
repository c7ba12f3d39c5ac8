/*
 * Stand-in for the cloud and graph-server HTTP services that the clients in oracle.pg.rdbms talk
 * to (the real services can't be had here). One small loopback server answers:
 * - the broker: POST /broker/public/v1/token, password login and token refresh;
 * - Graph Studio (header x-auth-token): GET /graphstudio/{v}/sessions/user, the environment's
 *   status, used and available memory, POST/DELETE/PUT /graphstudio/{v}/modeler/environment
 *   (start, stop, restart) and GET /graphstudio/{v}/modeler/jobs/{id}; a job moves one step on
 *   (PENDING, RUNNING, then SUCCEEDED or FAILED) each time it is read, and the environment's
 *   status follows it;
 * - the graph server: POST /auth/token (user and password, or a Kerberos ticket whose first line
 *   names the user) and PUT /auth/token (refresh).
 * Tokens are HMAC-signed JWTs with an expiry. Users and passwords are given at the start.
 *
 * Start: GraphServicesServer <port> <user:password>...
 */
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jose.crypto.MACVerifier;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GraphServicesServer {
  public static final double AVAILABLE_MEMORY = 64.0;
  private static final long TOKEN_SECONDS = 3600;
  private static final Pattern STUDIO_PATH =
      Pattern.compile("/graphstudio/[^/]+/(sessions/user|modeler/environment(?:/(\\w+))?|modeler/jobs/(\\d+))");

  private final ObjectMapper json = new ObjectMapper();
  private final Map<String, String> users;
  private final byte[] secret = new byte[32];
  private final HttpServer server;
  private final AtomicLong jobIds = new AtomicLong();
  private final Map<Long, Map<String, Object>> jobs = new ConcurrentHashMap<>();
  private String environmentStatus = "DETACHED";
  private double usedMemory;

  private GraphServicesServer(int port, Map<String, String> users) throws IOException {
    this.users = users;
    new SecureRandom().nextBytes(secret);
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/broker/public/v1/token", e -> answer(e, broker(e)));
    server.createContext("/graphstudio/", e -> answer(e, studio(e)));
    server.createContext("/auth/token", e -> answer(e, graphServer(e)));
    server.start();
  }

  public static GraphServicesServer start(int port, Map<String, String> users) throws IOException {
    return new GraphServicesServer(port, users);
  }

  public int getPort() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  public static void main(String[] args) throws IOException {
    if (args.length < 2) {
      System.err.println("usage: GraphServicesServer <port> <user:password>...");
      System.exit(2);
    }
    Map<String, String> users = new HashMap<>();
    for (int i = 1; i < args.length; i++) {
      String[] pair = args[i].split(":", 2);
      users.put(pair[0], pair.length > 1 ? pair[1] : "");
    }
    GraphServicesServer server = start(Integer.parseInt(args[0]), users);
    System.out.println("graph services listening on http://127.0.0.1:" + server.getPort() + "/");
  }

  /** A status code and a JSON value. */
  private static final class Reply {
    final int status;
    final Object body;
    final String cookie;

    Reply(int status, Object body, String cookie) {
      this.status = status;
      this.body = body;
      this.cookie = cookie;
    }

    Reply(int status, Object body) {
      this(status, body, null);
    }
  }

  private void answer(HttpExchange exchange, Reply reply) throws IOException {
    byte[] bytes = json.writeValueAsBytes(reply.body);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    if (reply.cookie != null) {
      exchange.getResponseHeaders().add("Set-Cookie", reply.cookie);
    }
    exchange.sendResponseHeaders(reply.status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  @SuppressWarnings("unchecked")
  private Map<String, Object> readBody(HttpExchange exchange) throws IOException {
    byte[] bytes = exchange.getRequestBody().readAllBytes();
    return bytes.length == 0 ? new HashMap<>() : json.readValue(bytes, Map.class);
  }

  private static Map<String, Object> object(Object... keysAndValues) {
    Map<String, Object> map = new LinkedHashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  private Reply broker(HttpExchange exchange) throws IOException {
    Map<String, Object> body = readBody(exchange);
    if (!"POST".equals(exchange.getRequestMethod())) {
      return new Reply(405, object("code", 405, "error", "method_not_allowed", "message", "use POST"));
    }
    if (body.get("tenant_name") == null || body.get("cloud_database_name") == null) {
      return new Reply(400, object("code", 400, "error", "invalid_request",
          "message", "tenant_name and cloud_database_name are required"));
    }
    String user = "refresh_token".equals(body.get("grant_type"))
        ? userOf((String) body.get("token"))
        : login((String) body.get("username"), (String) body.get("password"));
    if (user == null) {
      return new Reply(401, object("code", 401, "error", "unauthorized", "message", "invalid credentials"));
    }
    return new Reply(200, object("access_token", createToken(user)));
  }

  private Reply graphServer(HttpExchange exchange) throws IOException {
    Map<String, Object> body = readBody(exchange);
    String user;
    switch (exchange.getRequestMethod()) {
      case "POST":
        user = body.containsKey("kerberosTicket")
            ? ticketUser((String) body.get("kerberosTicket"))
            : login((String) body.get("username"), (String) body.get("password"));
        break;
      case "PUT":
        user = userOf((String) body.get("token"));
        break;
      default:
        return new Reply(405, object("error_message", "use POST or PUT"));
    }
    if (user == null) {
      return new Reply(401, object("error_message", "invalid credentials"));
    }
    return new Reply(201, object("access_token", createToken(user)),
        "PGX_INSTANCE_STICKY_COOKIE=" + UUID.randomUUID() + "; Path=/");
  }

  private synchronized Reply studio(HttpExchange exchange) throws IOException {
    String user = userOf(exchange.getRequestHeaders().getFirst("x-auth-token"));
    if (user == null) {
      return new Reply(401, object("message", "missing or invalid x-auth-token"));
    }
    Matcher matcher = STUDIO_PATH.matcher(exchange.getRequestURI().getPath());
    String method = exchange.getRequestMethod();
    if (!matcher.matches()) {
      return new Reply(404, object("message", "no such resource"));
    } else if (matcher.group(1).equals("sessions/user")) {
      return new Reply(200, object("username", user));
    } else if (matcher.group(3) != null) {
      Map<String, Object> job = jobs.get(Long.parseLong(matcher.group(3)));
      return job == null ? new Reply(404, object("message", "no such job")) : new Reply(200, advance(job));
    } else if (matcher.group(2) != null) {
      switch (matcher.group(2)) {
        case "status":
          return new Reply(200, environmentStatus);
        case "usedMemory":
          // in whole gigabytes, as a start asks for them
          return new Reply(200, object("pgxServerMemory", Math.round(usedMemory)));
        case "availableMemory":
          return new Reply(200, AVAILABLE_MEMORY - usedMemory);
        default:
          return new Reply(404, object("message", "no such resource"));
      }
    }
    switch (method) {
      case "POST":
        Object memory = readBody(exchange).get("memory");
        environmentStatus = "ATTACHING";
        return new Reply(200, createJob(user, "ATTACH", "start environment with " + memory + " GB",
            ((Number) memory).doubleValue()));
      case "DELETE":
        environmentStatus = "DETACHING";
        return new Reply(200, createJob(user, "DETACH", "stop environment", 0));
      case "PUT":
        environmentStatus = "RESTARTING";
        return new Reply(200, createJob(user, "REATTACH", "restart environment", usedMemory));
      default:
        return new Reply(405, object("message", "method not allowed"));
    }
  }

  private Map<String, Object> createJob(String user, String type, String description, double memory) {
    long id = jobIds.incrementAndGet();
    Map<String, Object> job = object("id", id, "name", type.toLowerCase() + "-" + id, "description", description,
        "type", type, "status", "PENDING", "createdBy", user, "error", null, "log", new ArrayList<>(), "memory", memory);
    addLog(job, "job submitted");
    jobs.put(id, job);
    return view(job);
  }

  /** Moves the job one step on, and the environment with it when the job ends. */
  private Map<String, Object> advance(Map<String, Object> job) {
    double memory = (Double) job.get("memory");
    if ("PENDING".equals(job.get("status"))) {
      job.put("status", "RUNNING");
      addLog(job, "job running");
    } else if ("RUNNING".equals(job.get("status"))) {
      if (memory > AVAILABLE_MEMORY) {
        job.put("status", "FAILED");
        job.put("error", "requested memory " + memory + " GB exceeds the available " + AVAILABLE_MEMORY + " GB");
        environmentStatus = "DETACHED";
      } else {
        job.put("status", "SUCCEEDED");
        boolean detach = "DETACH".equals(job.get("type"));
        environmentStatus = detach ? "DETACHED" : "ATTACHED";
        usedMemory = detach ? 0 : memory;
      }
      addLog(job, "job " + job.get("status").toString().toLowerCase());
    }
    return view(job);
  }

  @SuppressWarnings("unchecked")
  private static void addLog(Map<String, Object> job, String text) {
    ((List<Object>) job.get("log")).add(object("timestamp", System.currentTimeMillis(), "log", text));
  }

  private static Map<String, Object> view(Map<String, Object> job) {
    Map<String, Object> view = new LinkedHashMap<>(job);
    view.remove("memory");
    view.put("log", new ArrayList<>((List<?>) job.get("log")));
    return view;
  }

  private String login(String user, String password) {
    return user != null && password != null && password.equals(users.get(user)) ? user : null;
  }

  /**
   * In this stub a ticket is any Base64 text whose part before the first "@" or line break,
   * trimmed, names a configured user, and nothing else in it is checked, unlike a real Kerberos
   * service, which accepts a ticket only after decrypting and validating it with its own service
   * key.
   */
  private String ticketUser(String ticket) {
    try {
      String text = new String(Base64.getDecoder().decode(ticket), StandardCharsets.UTF_8);
      String user = text.split("[@\\r\\n]", 2)[0].trim();
      return users.containsKey(user) ? user : null;
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  private String createToken(String user) {
    Date now = new Date();
    JWTClaimsSet claims = new JWTClaimsSet.Builder().subject(user).issueTime(now)
        .expirationTime(new Date(now.getTime() + TOKEN_SECONDS * 1000)).jwtID(UUID.randomUUID().toString()).build();
    SignedJWT jwt = new SignedJWT(new JWSHeader(JWSAlgorithm.HS256), claims);
    try {
      jwt.sign(new MACSigner(secret));
    } catch (JOSEException e) {
      throw new IllegalStateException(e);
    }
    return jwt.serialize();
  }

  /** The user of a token this server signed and that has not expired, else {@code null}. */
  private String userOf(String token) {
    try {
      SignedJWT jwt = SignedJWT.parse(token);
      JWTClaimsSet claims = jwt.getJWTClaimsSet();
      boolean valid = jwt.verify(new MACVerifier(secret)) && claims.getExpirationTime().after(new Date());
      return valid ? claims.getSubject() : null;
    } catch (ParseException | JOSEException | RuntimeException e) {
      return null;
    }
  }
}
