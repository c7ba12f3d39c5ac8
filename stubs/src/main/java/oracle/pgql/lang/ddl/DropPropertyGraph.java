/*
 * Stand-in for the PGQL library's DROP PROPERTY GRAPH statement (the library itself can't be used
 * here). toString() gives the statement as it was written.
 */
package oracle.pgql.lang.ddl;

import oracle.pgql.lang.ir.PgqlStatement;
import oracle.pgql.lang.ir.SchemaQualifiedName;
import oracle.pgql.lang.ir.StatementType;

public class DropPropertyGraph implements PgqlStatement {
  private final SchemaQualifiedName graphName;
  private final String text;

  public DropPropertyGraph(SchemaQualifiedName graphName, String text) {
    this.graphName = graphName;
    this.text = text;
  }

  public SchemaQualifiedName getGraphName() {
    return graphName;
  }

  @Override
  public StatementType getStatementType() {
    return StatementType.DROP_PROPERTY_GRAPH;
  }

  @Override
  public String toString() {
    return text;
  }
}
