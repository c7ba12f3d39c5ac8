/*
 * Stand-in for the PGQL library's edge table of CREATE PROPERTY GRAPH (the library itself can't be
 * used here): a vertex table's parts, and the source and destination vertex tables with the
 * columns that refer to their keys.
 */
package oracle.pgql.lang.ddl;

import java.util.List;

import oracle.pgql.lang.ir.SchemaQualifiedName;

public class EdgeTable extends VertexTable {
  private final String sourceVertexTable;
  private final List<String> sourceKeyColumns;
  private final List<String> sourceReferencedColumns;
  private final String destinationVertexTable;
  private final List<String> destinationKeyColumns;
  private final List<String> destinationReferencedColumns;

  public EdgeTable(SchemaQualifiedName tableName, String alias, List<String> keyColumns, List<Label> labels,
      String sourceVertexTable, List<String> sourceKeyColumns, List<String> sourceReferencedColumns,
      String destinationVertexTable, List<String> destinationKeyColumns, List<String> destinationReferencedColumns) {
    super(tableName, alias, keyColumns, labels);
    this.sourceVertexTable = sourceVertexTable;
    this.sourceKeyColumns = sourceKeyColumns;
    this.sourceReferencedColumns = sourceReferencedColumns;
    this.destinationVertexTable = destinationVertexTable;
    this.destinationKeyColumns = destinationKeyColumns;
    this.destinationReferencedColumns = destinationReferencedColumns;
  }

  public String getSourceVertexTable() {
    return sourceVertexTable;
  }

  public List<String> getSourceKeyColumns() {
    return sourceKeyColumns;
  }

  public List<String> getSourceReferencedColumns() {
    return sourceReferencedColumns;
  }

  public String getDestinationVertexTable() {
    return destinationVertexTable;
  }

  public List<String> getDestinationKeyColumns() {
    return destinationKeyColumns;
  }

  public List<String> getDestinationReferencedColumns() {
    return destinationReferencedColumns;
  }
}
