/*
 * A vertex of the result graph, carrying only the inherited id, labels, properties and groups.
 */
package oracle.datastudio.graphviz.formatter.json;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

public class Vertex extends Entity {

  public Vertex() {
    //this is for deserialization
  }

  Vertex(
      @Nonnull Object id,
      @Nonnull Set<String> labels,
      @Nonnull List<Property> properties) {
    super(id, labels, properties);
  }


}
