/*
 * Writer that ends the generated graph statement with the pg_view option.
 */
package oracle.pg.imports.graph;

public class PropertyGraphViewWriter
    extends PropertyGraphWriter {

    public final static String GRAPH_TYPE = "pg_view";

    public PropertyGraphViewWriter() {
        super(GRAPH_TYPE);
    }
}
