/*
 * Stand-in for the PGQL library's INSERT clause (the library itself can't be used here).
 */
package oracle.pgql.lang.ir.modify;

import java.util.List;

import oracle.pgql.lang.ir.PgqlUtils;
import oracle.pgql.lang.ir.SchemaQualifiedName;
import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;

public class InsertClause implements Modification {
  private SchemaQualifiedName graphName;
  private final List<ElementInsertion> insertions;

  public InsertClause(SchemaQualifiedName graphName, List<ElementInsertion> insertions) {
    this.graphName = graphName;
    this.insertions = insertions;
  }

  public SchemaQualifiedName getGraphName() {
    return graphName;
  }

  public void setGraphName(SchemaQualifiedName graphName) {
    this.graphName = graphName;
  }

  public List<ElementInsertion> getInsertions() {
    return insertions;
  }

  @Override
  public ModificationType getModificationType() {
    return ModificationType.INSERT;
  }

  @Override
  public void accept(AbstractQueryExpressionVisitor visitor) {
    visitor.visit(this);
    insertions.forEach(insertion -> insertion.getProperties().forEach(set -> set.accept(visitor)));
  }

  @Override
  public String toString() {
    String into = graphName == null || graphName.getName() == null ? "" : "INTO " + graphName + " ";
    return "INSERT " + into + PgqlUtils.join(insertions);
  }
}
