/*
 * Sets the label capabilities of a PG view graph on top of the metadata its parent class loads.
 * Vertices and edges both report labels, but multiple labels per vertex or per edge are reported
 * as unsupported.
 */
package oracle.pg.rdbms.pgql.pgview;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.pgql.lang.PgqlException;

/**
 * Implementation of the PGQL specific {@link oracle.pgx.graphviz.driver.GraphInformation} interface
 *
 */
public class PgViewInformation extends PgViewMetadataInformation {
  public PgViewInformation(String schemaName, String graphName, Connection conn) throws PgqlException, SQLException {
    super(schemaName, graphName, conn);
  }

  @Override
  public boolean hasVertexLabels() {
    return true;
  }

  @Override
  public boolean hasEdgeLabels() {
    return true;
  }

  @Override
  public boolean supportsMultipleEdgeLabels() {
    return false;
  }

  @Override
  public boolean supportsMultipleVertexLabels() {
    return false;
  }
}
