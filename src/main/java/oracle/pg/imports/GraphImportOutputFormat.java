package oracle.pg.imports;

/**
 * Kinds of property graph that {@link GraphImporter} creates over the imported tables.
 */
public enum GraphImportOutputFormat {
  /** A PG view, through PGQL. */
  PG_VIEW,
  /** A SQL property graph. */
  PG_SQL
}
