/*
 * Stand-in for the PGQL library's label of a graph element table (the library itself can't be
 * used here): its name and its properties, either all columns (but the excepted ones) or the
 * listed ones, each property named after a column.
 */
package oracle.pgql.lang.ddl;

import java.util.List;
import java.util.Map;

public class Label {
  private final String name;
  private final boolean allColumns;
  private final List<String> exceptColumns;
  private final Map<String, String> propertyToColumn;

  public Label(String name, boolean allColumns, List<String> exceptColumns, Map<String, String> propertyToColumn) {
    this.name = name;
    this.allColumns = allColumns;
    this.exceptColumns = exceptColumns;
    this.propertyToColumn = propertyToColumn;
  }

  public String getName() {
    return name;
  }

  public boolean isAllColumns() {
    return allColumns;
  }

  public List<String> getExceptColumns() {
    return exceptColumns;
  }

  public Map<String, String> getPropertyToColumn() {
    return propertyToColumn;
  }
}
