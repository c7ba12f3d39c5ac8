/*
 * Writes one parsed batch of an import as a Callable, so an executor can run several batches at
 * once. call gathers the vertex tables, then the edge tables. On one connection with auto-commit
 * off, it first brings each table's schema up to date and then inserts its rows. A single commit
 * follows the last table. Schema changes are serialized by locking the set of table names that all
 * batches share.
 */
package oracle.pg.imports.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import oracle.pg.imports.parser.ReaderResult;
import oracle.pg.imports.parser.graphson.GraphsonDataTypes;
import oracle.pg.imports.parser.graphson.GraphsonParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes one batch of parsed rows: creates each label's table the first time any batch meets it,
 * adds the columns that this batch brings and the table lacks, inserts the rows with parameters,
 * and commits.
 */
public class Batch implements Callable<Void> {
  private static final Logger LOG = LoggerFactory.getLogger(Batch.class);

  private final ConnectionManager connectionManager;
  private final ReaderResult result;
  /** Names of the tables created so far, shared by all batches of an import. */
  private final Set<String> existingTables;
  private final int stringFieldsSize;
  private final short fractionalSecondsPrecision;

  public Batch(ConnectionManager connectionManager, ReaderResult result, Set<String> existingTables,
      int stringFieldsSize, short fractionalSecondsPrecision) {
    this.connectionManager = connectionManager;
    this.result = result;
    this.existingTables = existingTables;
    this.stringFieldsSize = stringFieldsSize;
    this.fractionalSecondsPrecision = fractionalSecondsPrecision;
  }

  @Override
  public Void call() throws SQLException {
    // Vertex tables come before edge tables in each batch.
    List<SqlTable> tables = new ArrayList<>(result.getVertices().values());
    tables.addAll(result.getEdges().values());
    try (Connection connection = connectionManager.getConnection()) {
      // With auto-commit off, the rows of every table become visible together at the commit below;
      // an exception before it skips the commit.
      connection.setAutoCommit(false);
      for (SqlTable table : tables) {
        prepareTable(connection, table);
        insertRows(connection, table);
      }
      connection.commit();
    }
    return null;
  }

  private void prepareTable(Connection connection, SqlTable table) throws SQLException {
    String name = GraphsonParser.quoteIdentifier(table.getName());
    // Holding the lock across the check and the DDL stops two batches from both creating one table
    // or both adding one column.
    synchronized (existingTables) {
      List<String> columns = new ArrayList<>();
      // add is true only for the first batch that meets this name. That batch creates the table
      // from its own columns, and the primary key needs an id column among them.
      if (existingTables.add(table.getName())) {
        table.getProperties().forEach((column, type) -> columns.add(columnDefinition(column, type)));
        columns.add("PRIMARY KEY ( id )");
        execute(connection, "CREATE TABLE " + name + " ( " + String.join(", ", columns) + " )");
        LOG.debug("created table {}", name);
        return;
      }
      Set<String> existing = new HashSet<>();
      // Looks up the table's current columns through JDBC metadata, using the name as the database
      // stores it, in the connection's schema.
      try (ResultSet rs = connection.getMetaData().getColumns(null, connection.getSchema(),
          storedName(table.getName()), null)) {
        while (rs.next()) {
          existing.add(rs.getString("COLUMN_NAME"));
        }
      }
      table.getProperties().forEach((column, type) -> {
        // Compares stored names, so a column written unquoted as age matches the catalog's AGE.
        if (!existing.contains(storedName(column))) {
          columns.add(columnDefinition(column, type));
        }
      });
      if (!columns.isEmpty()) {
        execute(connection, "ALTER TABLE " + name + " ADD ( " + String.join(", ", columns) + " )");
        LOG.debug("added {} to table {}", columns, name);
      }
    }
  }

  private void insertRows(Connection connection, SqlTable table) throws SQLException {
    // This column order fixes the parameter positions: column i fills parameter i + 1, and a row
    // without that key binds null.
    List<String> columns = new ArrayList<>(table.getProperties().keySet());
    String sql = "INSERT INTO " + GraphsonParser.quoteIdentifier(table.getName()) + " ( "
        + columns.stream().map(GraphsonParser::quoteIdentifier).collect(Collectors.joining(", ")) + " ) VALUES ( "
        + String.join(", ", Collections.nCopies(columns.size(), "?")) + " )";
    try (PreparedStatement statement = connection.prepareStatement(sql)) {
      for (Map<String, Object> row : table.getData()) {
        for (int i = 0; i < columns.size(); i++) {
          Object value = row.get(columns.get(i));
          // Plain java.util.Date values, java.sql.Date included, become Timestamps, so the time of
          // day is kept.
          if (value instanceof Date && !(value instanceof Timestamp)) {
            value = new Timestamp(((Date) value).getTime());
          }
          statement.setObject(i + 1, value);
        }
        statement.addBatch();
      }
      // Sends all rows of this table in one batched execution.
      statement.executeBatch();
    }
  }

  private static void execute(Connection connection, String sql) throws SQLException {
    try (Statement statement = connection.createStatement()) {
      statement.execute(sql);
    }
  }

  /** The name as the database keeps it: a name left unquoted is upper-cased. */
  private static String storedName(String name) {
    String quoted = GraphsonParser.quoteIdentifier(name);
    // A name that quoteIdentifier wraps in double quotes keeps its case; any other name is stored
    // upper-cased, so age becomes AGE.
    return quoted.startsWith("\"") ? name : name.toUpperCase();
  }

  private String columnDefinition(String column, Object type) {
    return GraphsonParser.quoteIdentifier(column) + " " + sqlType((GraphsonDataTypes) type);
  }

  /**
   * Types not listed here become strings, for example VARCHAR2(4000) with the importer's default
   * size.
   */
  private String sqlType(GraphsonDataTypes type) {
    switch (type) {
      case G_DOUBLE:
        return "BINARY_DOUBLE";
      case G_FLOAT:
        return "BINARY_FLOAT";
      case G_INT32:
        return "NUMBER(10)";
      case G_INT64:
        return "NUMBER(19)";
      case G_DATE:
        return "DATE";
      case G_TIMESTAMP:
        // With a precision of 6 this gives TIMESTAMP(6).
        return "TIMESTAMP(" + fractionalSecondsPrecision + ")";
      default:
        return "VARCHAR2(" + stringFieldsSize + ")";
    }
  }
}
