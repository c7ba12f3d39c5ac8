/*
 * Holds a path's source and destination ids for JSON. Jackson writes each id through its
 * toString() under the short keys. Two paths are equal when both ids are equal, so paths can serve
 * as set or map keys.
 */
package oracle.datastudio.graphviz.formatter.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.util.Objects;

/**
 * Serialized path endpoints under short keys: s source, d destination.
 */
public class Path {

  /**
   * ToStringSerializer writes the id as text, so a numeric id of 42 appears as "42".
   */
  @JsonSerialize(using = ToStringSerializer.class)
  @JsonProperty("s")
  public Object sourceId;

  @JsonSerialize(using = ToStringSerializer.class)
  @JsonProperty("d")
  public Object destId;

  public Path() {
    //This is for deserialization
  }

  /**
   * Package-private, so only classes in this package build filled-in paths.
   */
  Path(Object sourceId, Object destId) {
    this.sourceId = sourceId;
    this.destId = destId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Path that = (Path) o;
    // Objects.equals lets two paths with null ids compare equal.
    return Objects.equals(sourceId, that.sourceId) && Objects.equals(destId, that.destId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(sourceId, destId);
  }
}
