package oracle.pg.imports.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The table of one label: its columns with their data types, and rows to insert. Copied by
 * serialization when handed to a batch, so every value must be serializable.
 */
public class SqlTable implements Serializable {
  private static final long serialVersionUID = 1L;

  private final String name;
  /**
   * Insertion order fixes the column order in CREATE TABLE, ALTER TABLE and INSERT.
   */
  private Map<String, Object> properties = new LinkedHashMap<>();
  private final List<Map<String, Object>> data = new ArrayList<>();

  public SqlTable(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void addProperty(String property, Object dataType) {
    // Adding an existing property replaces its type and keeps its position.
    properties.put(property, dataType);
  }

  /** Column name to data type, in the order the columns were added. */
  public Map<String, Object> getProperties() {
    return properties;
  }

  public void setProperties(Map<String, Object> properties) {
    // The order follows the iteration order of the given map.
    this.properties = new LinkedHashMap<>(properties);
  }

  public void addData(Map<String, Object> row) {
    data.add(row);
  }

  public List<Map<String, Object>> getData() {
    // The live list is returned, so rows added later are visible to the caller.
    return data;
  }
}
