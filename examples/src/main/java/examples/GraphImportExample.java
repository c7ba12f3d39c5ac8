package examples;

import java.sql.Connection;
import java.util.stream.Collectors;

import oracle.pg.imports.GraphImporter;
import oracle.pg.imports.db.ConnectionManager;
import oracle.pg.rdbms.pgql.pgview.PgViewInformation;
import oracle.pgx.graphviz.driver.Property;

/**
 * Imports a GraphSON file as a PG view and prints the graph's labels and properties.
 * <p>
 * Arguments: the file, the graph name, the JDBC URL, a user and the user's password.
 */
public class GraphImportExample {
  public static void main(String[] args) throws Exception {
    // Arguments 2 to 4 are the JDBC URL, the user and the password. Argument 0 is the file and
    // argument 1 is the graph name.
    ConnectionManager database = new ConnectionManager(args[2], args[3], args[4]);
    String statement = GraphImporter.builder()
        .filePath(args[0])
        .graphName(args[1])
        .connectionManager(database)
        .build()
        .importGraph();
    System.out.println(statement);

    try (Connection connection = database.getConnection()) {
      // The name is upper-cased because an unquoted name is stored in upper case.
      PgViewInformation graph = new PgViewInformation(null, args[1].toUpperCase(), connection);
      System.out.println("vertex labels: " + graph.getVertexLabels());
      System.out.println("edge labels: " + graph.getEdgeLabels());
      // Names are sorted so the printed list does not depend on the order the view returns.
      System.out.println("vertex properties: "
          + graph.getVertexProperties().stream().map(Property::getName).sorted().collect(Collectors.toList()));
      System.out.println("edge properties: "
          + graph.getEdgeProperties().stream().map(Property::getName).sorted().collect(Collectors.toList()));
    }
  }
}
