/*
 * Stand-in for the PGQL library's entry point (the library itself can't be used here): parses
 * PGQL statements and suggests completions.
 */
package oracle.pgql.lang;

import java.util.List;

import oracle.pgql.lang.editor.completion.PgqlCompletion;
import oracle.pgql.lang.editor.completion.PgqlCompletionContext;

public class Pgql implements AutoCloseable {

  public Pgql() throws PgqlException {
  }

  /**
   * Parses a statement. Text that is no valid statement gives a result whose error messages say
   * why.
   */
  public PgqlResult parse(String statement) throws PgqlException {
    try {
      return new PgqlResult(statement, Parser.parse(statement), null);
    } catch (PgqlException e) {
      return new PgqlResult(statement, null, e.getMessage());
    }
  }

  /**
   * Suggests what may follow at the cursor: graph names after ON or INTO, labels after a colon or
   * bar, properties after a variable and a dot, else keywords; each starting with the word being
   * typed.
   */
  public List<PgqlCompletion> complete(String statement, int cursor, PgqlCompletionContext context)
      throws PgqlException {
    return Completer.complete(statement, cursor, context);
  }

  /**
   * Empty here; the library's close() releases what its constructor set up.
   */
  @Override
  public void close() {
  }
}
