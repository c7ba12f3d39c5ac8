/*
 * Stand-in for the PGQL library's CREATE PROPERTY GRAPH statement (the library itself can't be
 * used here). toString() gives the statement as it was written.
 */
package oracle.pgql.lang.ddl;

import java.util.List;

import oracle.pgql.lang.ir.PgqlStatement;
import oracle.pgql.lang.ir.SchemaQualifiedName;
import oracle.pgql.lang.ir.StatementType;

public class CreatePropertyGraph implements PgqlStatement {
  private final SchemaQualifiedName graphName;
  private final List<VertexTable> vertexTables;
  private final List<EdgeTable> edgeTables;
  private final List<String> options;
  private final String text;

  public CreatePropertyGraph(SchemaQualifiedName graphName, List<VertexTable> vertexTables,
      List<EdgeTable> edgeTables, List<String> options, String text) {
    this.graphName = graphName;
    this.vertexTables = vertexTables;
    this.edgeTables = edgeTables;
    this.options = options;
    this.text = text;
  }

  public SchemaQualifiedName getGraphName() {
    return graphName;
  }

  public List<VertexTable> getVertexTables() {
    return vertexTables;
  }

  public List<EdgeTable> getEdgeTables() {
    return edgeTables;
  }

  /** The words of the OPTIONS clause, upper-cased, such as PG_VIEW. */
  public List<String> getOptions() {
    return options;
  }

  @Override
  public StatementType getStatementType() {
    return StatementType.CREATE_PROPERTY_GRAPH;
  }

  @Override
  public String toString() {
    return text;
  }
}
