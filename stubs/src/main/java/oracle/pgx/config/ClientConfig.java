/*
 * Stand-in for the graph engine client's configuration (the engine's client can't be used here):
 * a mutable map of settings, of which only the base URL and the access token are read.
 */
package oracle.pgx.config;

import java.util.EnumMap;
import java.util.Map;

public class ClientConfig {
  public enum Field {
    BASE_URL,
    ACCESS_TOKEN
  }

  private final Map<Field, Object> values = new EnumMap<>(Field.class);

  public ClientConfig(String baseUrl) {
    values.put(Field.BASE_URL, baseUrl);
  }

  public String getBaseUrl() {
    return (String) values.get(Field.BASE_URL);
  }

  public Map<Field, Object> getValues() {
    return values;
  }
}
