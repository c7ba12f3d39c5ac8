/*
 * Stand-in for the PGQL library's statement type (the library itself can't be used here): a parsed
 * PGQL statement; toString() gives its PGQL text.
 */
package oracle.pgql.lang.ir;

public interface PgqlStatement {
  StatementType getStatementType();
}
