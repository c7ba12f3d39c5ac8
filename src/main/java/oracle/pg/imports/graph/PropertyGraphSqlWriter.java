/*
 * Writer that ends the generated graph statement with the pg_sql option.
 */
package oracle.pg.imports.graph;

public class PropertyGraphSqlWriter
    extends PropertyGraphWriter {
    public static final String GRAPH_TYPE = "pg_sql";

    public PropertyGraphSqlWriter() {
        super(GRAPH_TYPE);
    }
}
