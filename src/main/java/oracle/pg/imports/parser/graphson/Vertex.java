/*
 * Jackson binding target for one GraphSON vertex line. The id stays a raw JsonNode, as it may be a
 * plain string or a typed object; outE and inE may be null, while getProperties gives an empty map
 * when properties are absent.
 */
package oracle.pg.imports.parser.graphson;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Vertex {

  private JsonNode id;
  private String label;

  @JsonProperty("outE")
  private Map<String, List<Edge>> outEdges;

  @JsonProperty("inE")
  private Map<String, List<Edge>> inEdges;

  private Map<String, JsonNode> properties;

  public JsonNode getId() {
    return id;
  }

  public String getLabel() {
    return label;
  }

  public Map<String, List<Edge>> getOutEdges() {
    return outEdges;
  }

  public Map<String, List<Edge>> getInEdges() {
    return inEdges;
  }

  public Map<String, JsonNode> getProperties() {
    return properties == null ? Collections.emptyMap() : properties;
  }

}
