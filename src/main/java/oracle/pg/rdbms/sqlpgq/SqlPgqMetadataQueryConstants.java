package oracle.pg.rdbms.sqlpgq;

/**
 * This is a constant class with SQL/PGQ queries.
 */
class SqlPgqMetadataQueryConstants {
    /**
     * One row per vertex element, label and property, with the column expression; GRAPH_NAME and
     * OWNER are the bind parameters, in that order.
     */
    public static final String QUERY_GET_VERTEX_TABLE_LABEL_PROPERTIES = "SELECT" +
            " ELEM_LABELS.ELEMENT_NAME, ELEM_LABELS.LABEL_NAME, ELEMENTS.OBJECT_NAME, LABEL_PROPERTIES.PROPERTY_NAME," +
            " PROP_DEFINITIONS.COLUMN_EXPR" +
            " FROM SYS.ALL_PG_ELEMENTS ELEMENTS" +
            " INNER JOIN SYS.ALL_PG_ELEMENT_LABELS ELEM_LABELS ON" +
            " ELEMENTS.ELEMENT_NAME = ELEM_LABELS.ELEMENT_NAME" +
            " INNER JOIN SYS.ALL_PG_LABEL_PROPERTIES LABEL_PROPERTIES ON" +
            " ELEM_LABELS.LABEL_NAME = LABEL_PROPERTIES.LABEL_NAME" +
            " INNER JOIN SYS.ALL_PG_PROP_DEFINITIONS PROP_DEFINITIONS ON" +
            " PROP_DEFINITIONS.PROPERTY_NAME = LABEL_PROPERTIES.PROPERTY_NAME" +
            " WHERE ELEMENTS.ELEMENT_KIND = 'VERTEX' AND ELEMENTS.GRAPH_NAME = ? AND ELEMENTS.OWNER = ?" +
            " AND ( ELEMENTS.OWNER = ELEM_LABELS.OWNER AND ELEMENTS.GRAPH_NAME = ELEM_LABELS.GRAPH_NAME" +
            " AND ELEMENTS.ELEMENT_NAME = ELEM_LABELS.ELEMENT_NAME )" +
            " AND ( ELEM_LABELS.OWNER = LABEL_PROPERTIES.OWNER" +
            " AND ELEM_LABELS.GRAPH_NAME = LABEL_PROPERTIES.GRAPH_NAME)";

    /**
     * Parameters in order: element kind, graph name, owner. One row per key column, so
     * multi-column keys give several rows per element.
     */
    public static final String QUERY_GET_COLUMN_KEY = "SELECT ELEMENTS.OBJECT_NAME, KEYS.COLUMN_NAME, ELEMENTS.ELEMENT_NAME" +
            " FROM SYS.ALL_PG_KEYS KEYS" +
            " INNER JOIN SYS.ALL_PG_ELEMENTS ELEMENTS ON ELEMENTS.ELEMENT_NAME = KEYS.ELEMENT_NAME" +
            " WHERE ELEMENT_KIND = ? AND KEYS.GRAPH_NAME = ? AND ELEMENTS.OWNER = ?";

    /**
     * DISTINCT keeps one row per edge element and property even when several labels share a
     * property.
     */
    public static final String QUERY_GET_EDGE_PROPERTIES_PER_TABLE = "SELECT DISTINCT ELEMENT_LABELS.ELEMENT_NAME, LABEL_PROPERTIES.PROPERTY_NAME" +
            " FROM SYS.ALL_PG_ELEMENTS ELEMENTS" +
            " INNER JOIN SYS.ALL_PG_ELEMENT_LABELS ELEMENT_LABELS ON ELEMENTS.ELEMENT_NAME = ELEMENT_LABELS.ELEMENT_NAME" +
            " INNER JOIN SYS.ALL_PG_LABEL_PROPERTIES LABEL_PROPERTIES ON ELEMENT_LABELS.LABEL_NAME = LABEL_PROPERTIES.LABEL_NAME" +
            " WHERE ELEMENTS.ELEMENT_KIND = 'EDGE'" +
            " AND ELEMENTS.GRAPH_NAME = ? AND ELEMENTS.OWNER = ?";

    /**
     * Filters on OBJECT_OWNER rather than OWNER, so the second parameter is matched against the
     * owner of the underlying table.
     */
    public static final String QUERY_GET_EDGE_TABLE_LABEL_AND_VERTEX_TABLES = "SELECT ELEMENTS.ELEMENT_NAME, ELEMENTS.OBJECT_NAME, LABEL_NAME" +
            " FROM SYS.ALL_PG_ELEMENTS ELEMENTS" +
            " INNER JOIN SYS.ALL_PG_ELEMENT_LABELS ELEMENTS_LABELS" +
            " ON ELEMENTS.ELEMENT_NAME = ELEMENTS_LABELS.ELEMENT_NAME" +
            " WHERE ELEMENTS.ELEMENT_KIND = 'EDGE'" +
            " AND ELEMENTS_LABELS.GRAPH_NAME = ? AND ELEMENTS.OBJECT_OWNER = ?";

    /**
     * Takes only a graph name; rows are not filtered by owner here.
     */
    public static final String QUERY_GET_EDGE_VERTEX_COLUMNS_IDS = "SELECT EDGE_TAB_NAME, EDGE_END," +
            " EDGE_COL_NAME, VERTEX_COL_NAME, ELEMENTS.OBJECT_NAME" +
            " FROM SYS.ALL_PG_EDGE_RELATIONSHIPS RELATIONSHIPS" +
            " INNER JOIN SYS.ALL_PG_ELEMENTS ELEMENTS ON RELATIONSHIPS.VERTEX_TAB_NAME = ELEMENTS.ELEMENT_NAME" +
            " WHERE RELATIONSHIPS.GRAPH_NAME = ?";

    public static final String QUERY_GET_GRAPH_NAMES = "SELECT OWNER, GRAPH_NAME FROM SYS.ALL_PROPERTY_GRAPHS";
}
