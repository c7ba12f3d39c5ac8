/*
 * Holds the description of one edge table: its table name and label, the source and destination
 * vertex tables with their id columns, the edge columns that point at them, and the property and
 * id column names gathered for it. It is a mutable holder, and none of its methods reads another
 * field. The four vertex fields start as empty strings, while the two edge column names stay null
 * until their setters run.
 */
package oracle.pg.rdbms.sqlpgq;

import java.util.HashSet;
import java.util.Set;

class EdgeTable {
    private String tableName;

    private String labelName;

    private String vertexSourceTable;

    private String vertexDestinationTable;

    private String vertexSourceId;

    private String vertexDestinationId;

    private String edgeColumnNameSource;

    private String edgeColumnNameDestination;

    /**
     * A hash set, so adding the same property name twice keeps one entry and no order is kept;
     * getProperties hands out this live set, not a copy.
     */
    private final Set<String> properties = new HashSet<>();

    /**
     * Filled through addId and read back through getColumnIds under a different name; like the
     * property set, it drops duplicates and is returned live.
     */
    private final Set<String> ids = new HashSet<>();

    /**
     * Only the table and label names come from the caller; the vertex table and id fields get
     * empty strings so their getters never return null before their setters run.
     */
    public EdgeTable(String tableName, String labelName) {
        this.tableName = tableName;
        this.labelName = labelName;
        this.vertexSourceTable = "";
        this.vertexDestinationTable = "";
        this.vertexSourceId = "";
        this.vertexDestinationId = "";
    }

    public String getTableName() {
        return tableName;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getVertexSourceTable() {
        return vertexSourceTable;
    }

    public void setVertexSourceTable(String vertexSourceTable) {
        this.vertexSourceTable = vertexSourceTable;
    }

    public String getVertexDestinationTable() {
        return vertexDestinationTable;
    }

    public void setVertexDestinationTable(String vertexDestinationTable) {
        this.vertexDestinationTable = vertexDestinationTable;
    }

    public String getVertexSourceId() {
        return vertexSourceId;
    }

    public void setVertexSourceId(String vertexSourceId) {
        this.vertexSourceId = vertexSourceId;
    }

    public String getVertexDestinationId() {
        return vertexDestinationId;
    }

    public void setVertexDestinationId(String vertexDestinationId) {
        this.vertexDestinationId = vertexDestinationId;
    }

    public Set<String> getProperties() {
        return properties;
    }

    public void addProperty(String property) {
        properties.add(property);
    }

    public Set<String> getColumnIds() {
        return ids;
    }

    public void addId(String id) {
        ids.add(id);
    }

    public String getEdgeColumnNameSource() {
        return edgeColumnNameSource;
    }

    public void setEdgeColumnNameSource(String edgeColumnNameSource) {
        this.edgeColumnNameSource = edgeColumnNameSource;
    }

    public String getEdgeColumnNameDestination() {
        return edgeColumnNameDestination;
    }

    public void setEdgeColumnNameDestination(String edgeColumnNameDestination) {
        this.edgeColumnNameDestination = edgeColumnNameDestination;
    }
}
