/*
 * Stand-in for the PGQL library's vertex table of CREATE PROPERTY GRAPH (the library itself can't
 * be used here).
 */
package oracle.pgql.lang.ddl;

import java.util.List;

import oracle.pgql.lang.ir.SchemaQualifiedName;

public class VertexTable {
  private final SchemaQualifiedName tableName;
  private final String alias;
  private final List<String> keyColumns;
  private final List<Label> labels;

  public VertexTable(SchemaQualifiedName tableName, String alias, List<String> keyColumns, List<Label> labels) {
    this.tableName = tableName;
    this.alias = alias;
    this.keyColumns = keyColumns;
    this.labels = labels;
  }

  public SchemaQualifiedName getTableName() {
    return tableName;
  }

  /** The alias, or the table's name when none is written. */
  public String getAlias() {
    return alias;
  }

  /** The key columns, empty when none is written. */
  public List<String> getKeyColumns() {
    return keyColumns;
  }

  public List<Label> getLabels() {
    return labels;
  }
}
