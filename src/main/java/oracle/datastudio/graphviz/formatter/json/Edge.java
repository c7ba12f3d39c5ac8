/*
 * Holds one edge of a result graph as written to JSON, adding a source id, a destination id and a
 * direction flag to the inherited entity fields. Instances are built from the library's edges by
 * ResultGraph, and equality combines these three fields with the entity comparison.
 */
package oracle.datastudio.graphviz.formatter.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;

public class Edge extends Entity {

  /**
   * Written through toString, so a numeric source id appears in JSON as a string under the short
   * key s.
   */
  @JsonSerialize(using = ToStringSerializer.class)
  @JsonProperty("s")
  public Object sourceId;

  @JsonSerialize(using = ToStringSerializer.class)
  @JsonProperty("d")
  public Object destId;

  @JsonProperty("u")
  public boolean undirected;

  public Edge() {
    //This is for deserialization
  }

  Edge(
      @Nonnull Object id,
      @Nonnull Object sourceId,
      @Nonnull Object destId,
      boolean undirected,
      @Nonnull Set<String> labels,
      @Nonnull List<Property> properties) {

    super(id, labels, properties);
    this.sourceId = sourceId;
    this.destId = destId;
    this.undirected = undirected;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Edge that = (Edge) o;
    // Endpoints are compared in order, so two edges with swapped source and destination are
    // unequal even when both are undirected.
    return sourceId.equals(that.sourceId) &&
        destId.equals(that.destId) &&
        undirected == that.undirected &&
        super.equals(that);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), sourceId, destId, undirected);
  }
}
