/*
 * One name and value pair of a vertex or edge, with a selected flag, stored under the JSON keys n,
 * v and s.
 */
package oracle.datastudio.graphviz.formatter.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Property {

  @JsonProperty("n")
  public String name;

  @JsonProperty("v")
  public String value;

  @JsonProperty("s")
  public boolean selected;

  public Property() {
  }

  Property(@Nonnull String name, @Nullable Object value, boolean selected) {
    this.name = name;
    // A null value becomes the empty string and anything else its toString, so this constructor
    // never leaves value null; for example 42 is stored as "42".
    this.value = value == null ? "" : value.toString();
    this.selected = selected;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Property that = (Property) o;
    return name.equals(that.name) &&
        value.equals(that.value) &&
        selected == that.selected;
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, value, selected);
  }
}
