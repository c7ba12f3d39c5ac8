/*
 * Gives two kinds of JSON entity a shared id and properties object. Jackson writes the id as its
 * toString() and writes the properties object as it finds it. Equality needs the same concrete
 * class, so two entities of different subclasses are never equal, even with equal fields.
 */
package oracle.datastudio.graphviz.gvt.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Common JSON shape of vertices and edges: an id and an object of properties.
 */
public abstract class Entity {

    @JsonSerialize(using = ToStringSerializer.class)
    @JsonProperty(value = "id")
    public Object id;

    @JsonProperty(value = "properties")
    public Object properties;

    public Entity() {
        //this is for deserialization
    }

    Entity(@Nonnull Object id, @Nonnull Object properties) {
        this.id = id;
        this.properties = properties;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass() rather than using instanceof keeps equals symmetric across
        // subclasses.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Entity that = (Entity) o;
        return Objects.equals(id, that.id) && Objects.equals(properties, that.properties);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, properties);
    }
}
