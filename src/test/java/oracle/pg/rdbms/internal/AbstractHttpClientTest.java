/*
 * Checks that AbstractHttpClient copes with a reply that has no body. A JDK HttpServer on the
 * loopback address answers every path with 204, and deleteJson must report that status with a null
 * body.
 */
package oracle.pg.rdbms.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;

import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.junit.jupiter.api.Test;

class AbstractHttpClientTest {
  @Test
  void replyWithoutBodyGivesItsStatus() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      // A length of -1 tells the JDK server that no body follows the headers.
      exchange.sendResponseHeaders(204, -1);
      exchange.close();
    });
    server.start();
    try {
      // The empty anonymous subclass only makes the abstract class instantiable.
      AbstractHttpClient client = new AbstractHttpClient(HttpClients.createDefault()) { };
      AbstractHttpClient.JsonResponse response =
          client.deleteJson(URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/job"), null, null);
      assertEquals(204, response.getStatusCode());
      assertNull(response.getBody());
    } finally {
      // Stops with no delay, whether or not the assertions passed.
      server.stop(0);
    }
  }
}
