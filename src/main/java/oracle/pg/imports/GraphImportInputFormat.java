package oracle.pg.imports;

/**
 * Formats of the files that {@link GraphImporter} reads.
 */
public enum GraphImportInputFormat {
  /** One vertex per line, with its edges, in GraphSON. */
  GRAPHSON
}
