/*
 * Holds one vertex table's label, alias, property set and key-column set; both sets start empty
 * and the getters return them directly, so callers fill them in place.
 */
package oracle.pg.rdbms.sqlpgq;

import java.util.HashSet;
import java.util.Set;

/**
 *
 * Class representing a vertex and the corresponding table
 */
class VertexTable {
  private final String tableAlias;
  private final String labelName;
  private final Set<SqlPgqProperty> properties = new HashSet<>();

  private final Set<String> columnIds = new HashSet<>();

  public VertexTable(String labelName, String tableAlias) {
    this.labelName = labelName;
    this.tableAlias = tableAlias;
  }

  public String getLabelName() {
    return labelName;
  }

  public Set<SqlPgqProperty> getProperties() {
    return properties;
  }

  public Set<String> getColumnIds() {
    return columnIds;
  }

  public String getTableAlias() {
    return tableAlias;
  }
}
