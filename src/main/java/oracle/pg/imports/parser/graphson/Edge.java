/*
 * Jackson binding target for one edge read from GraphSON. The JSON keys outV and inV fill
 * outVertex and inVertex. The id and endpoints stay as raw JsonNode, so any JSON value type is
 * accepted without conversion. Property values are keyed by property name and left as JsonNode for
 * later typing.
 */
package oracle.pg.imports.parser.graphson;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

public class Edge {

    private JsonNode id;
    @JsonProperty(value = "outV")
    private JsonNode outVertex;
    @JsonProperty(value = "inV")
    private JsonNode inVertex;
    private Map<String, JsonNode> properties;

    public JsonNode getId() {
        return id;
    }

    public void setId(JsonNode id) {
        this.id = id;
    }

    public JsonNode getOutVertex() {
        return outVertex;
    }

    public void setOutVertex(JsonNode outVertex) {
        this.outVertex = outVertex;
    }

    public JsonNode getInVertex() {
        return inVertex;
    }

    public void setInVertex(JsonNode inVertex) {
        this.inVertex = inVertex;
    }

    public Map<String, JsonNode> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, JsonNode> properties) {
        this.properties = properties;
    }
}
