/*
 * Shared base of vertices and edges: an id plus a property list, a label set and a group set, each
 * under a short JSON key. Groups start empty in the package constructor and are then added one at
 * a time through addGroup. Equality and hashing compare properties as multisets, so list order
 * does not matter but repeated entries do.
 */
package oracle.datastudio.graphviz.formatter.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.google.common.collect.ImmutableMultiset;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;

public abstract class Entity {

  /**
   * Written through toString under _id, whatever the runtime type of the id.
   */
  @JsonSerialize(using = ToStringSerializer.class)
  @JsonProperty("_id")
  public Object id;

  @JsonProperty("p")
  public List<Property> properties;

  @JsonProperty("l")
  public Set<String> labels;

  @JsonProperty("g")
  public Set<String> groups;

  public Entity() {
    //this is for deserialization
  }

  Entity(@Nonnull Object id, @Nonnull Set<String> labels, @Nonnull List<Property> properties) {
    this.id = id;
    this.labels = labels;
    this.properties = properties;
    // Only groups gets a fresh mutable set here; labels and properties keep the collections passed
    // in.
    this.groups = new HashSet<>();
  }

  void addGroup(String group) {
    this.groups.add(group);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Entity that = (Entity) o;
    return id.equals(that.id) &&
        ImmutableMultiset.copyOf(properties).equals(ImmutableMultiset.copyOf(that.properties)) &&
        Objects.equals(labels, that.labels) &&
        Objects.equals(groups, that.groups);
  }


  @Override
  public int hashCode() {
    return Objects.hash(id, ImmutableMultiset.copyOf(properties), labels, groups);
  }
}
