package oracle.pgx.common.types;

/**
 * Category of a response body.
 */
public enum OracleMediaType {
  // Shows a single value eg a property or vertex
  SINGULAR,
  // Shows a collection of values eg a collection of properties or vertices
  COLLECTION,
  // Use Exception errors as is, no analysis
  ERROR,
  // Show some status with some optional messages
  STATUS;
}
