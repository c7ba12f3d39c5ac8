/*
 * Stand-in for the PGQL library's parse result (the library itself can't be used here): the
 * statement, or the error messages when the text is no valid statement.
 */
package oracle.pgql.lang;

import oracle.pgql.lang.ir.GraphQuery;
import oracle.pgql.lang.ir.PgqlStatement;

public class PgqlResult {
  private final String queryString;
  private final PgqlStatement statement;
  private final String errorMessages;

  PgqlResult(String queryString, PgqlStatement statement, String errorMessages) {
    this.queryString = queryString;
    this.statement = statement;
    this.errorMessages = errorMessages;
  }

  public String getQueryString() {
    return queryString;
  }

  public boolean isQueryValid() {
    return statement != null;
  }

  public String getErrorMessages() {
    return errorMessages;
  }

  public PgqlStatement getPgqlStatement() {
    return statement;
  }

  /** The statement if it is a SELECT or modify query, else {@code null}. */
  public GraphQuery getGraphQuery() {
    return statement instanceof GraphQuery ? (GraphQuery) statement : null;
  }
}
