/*
 * Holds one vertex for JSON output and passes its id and properties to the Entity superclass.
 */
package oracle.datastudio.graphviz.gvt.json;

import javax.annotation.Nonnull;

/**
 * JSON representation of vertices.
 */
public class Vertex extends Entity {

   public Vertex(){
   }

   Vertex(@Nonnull Object id,@Nonnull Object properties) {
      super(id,properties);
   }

}
