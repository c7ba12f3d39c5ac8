/*
 * Holds one edge for JSON output. Its id and properties go to the Entity superclass, and its
 * endpoint ids are written under the keys source and target.
 */
package oracle.datastudio.graphviz.gvt.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * JSON representation of edges.
 */

public class Edge extends Entity {

    /**
     * ToStringSerializer writes each endpoint id through toString, so numeric or object ids always
     * appear as JSON strings.
     */
    @JsonSerialize(using = ToStringSerializer.class)
    @JsonProperty(value = "source")
    public Object sourceId;
    @JsonSerialize(using = ToStringSerializer.class)
    @JsonProperty(value = "target")
    public Object destId;

    /**
     * Jackson can create instances through this constructor; the fields stay null until they are
     * assigned.
     */
    public Edge(){
    }

    Edge(@Nonnull Object id, @Nonnull Object sourceId, @Nonnull Object destId, @Nonnull Object properties) {
        super(id,properties);

        this.sourceId = sourceId;
        this.destId = destId;
    }


    /**
     * Compares the id, the endpoints and the properties by calling equals on this object's fields,
     * so these fields must be non-null, as the package constructor requires.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Edge)) return false;
        if (!super.equals(o))
            return false;
        Edge edge = (Edge) o;
        return sourceId.equals(edge.sourceId) &&
                destId.equals(edge.destId) &&
                id.equals(edge.id) &&
                properties.equals(edge.properties);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), id, sourceId, destId,properties);
    }
}
