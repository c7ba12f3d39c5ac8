package oracle.pg.imports;

import java.sql.SQLException;

import lombok.Builder;
import lombok.Getter;

import oracle.pg.imports.db.ConnectionManager;
import oracle.pg.imports.exceptions.GraphImportException;
import oracle.pg.imports.parser.ReaderFactory;
import oracle.pg.imports.parser.ReaderResult;
import oracle.pg.imports.parser.WriterFactory;
import oracle.pgql.lang.PgqlException;

/**
 * Imports a graph file into the database: one table per vertex and edge label, then a property
 * graph over those tables. Made with {@link #builder()}; the file, the graph name and the
 * connection manager are required.
 */
@Getter
@Builder
public class GraphImporter {
  /**
   * Lombok's builder does not check these. A missing file, name or connection manager fails only
   * when importGraph runs.
   */
  private final String filePath;
  private final String graphName;
  private final ConnectionManager connectionManager;
  @Builder.Default
  private final GraphImportInputFormat inputFormat = GraphImportInputFormat.GRAPHSON;
  @Builder.Default
  private final GraphImportOutputFormat outputFormat = GraphImportOutputFormat.PG_VIEW;
  /** Lines of the file per batch. */
  @Builder.Default
  private final int batchSize = 1000;
  /** Batches written at the same time. */
  @Builder.Default
  private final int threads = 1;
  /** Length of string columns. */
  @Builder.Default
  private final int stringFieldsSize = 4000;
  /**
   * This gives the n of TIMESTAMP(n) columns, so the default makes TIMESTAMP(6).
   */
  @Builder.Default
  private final short fractionalSecondsPrecision = 6;
  /** Settings passed on with CREATE PROPERTY GRAPH. */
  @Builder.Default
  private final int parallelism = 1;
  @Builder.Default
  private final int dynamicSampling = 2;
  /**
   * These are null unless the builder sets them.
   */
  private final String matchOptions;
  private final String options;

  /**
   * Reads the file, writes its tables and creates the property graph.
   *
   * @return the CREATE PROPERTY GRAPH statement that was run
   */
  public String importGraph() throws GraphImportException, PgqlException, SQLException {
    // The whole file is read before any table is written.
    ReaderResult result = ReaderFactory.getReader(inputFormat, this).read();
    return WriterFactory.getWriter(outputFormat, this, result).write();
  }
}
