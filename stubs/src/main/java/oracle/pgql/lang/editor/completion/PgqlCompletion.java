/*
 * Stand-in for the PGQL library's completion suggestion (the library itself can't be used here):
 * the text to insert and what it is.
 */
package oracle.pgql.lang.editor.completion;

public class PgqlCompletion {
  private final String value;
  private final String description;

  public PgqlCompletion(String value, String description) {
    this.value = value;
    this.description = description;
  }

  public String getValue() {
    return value;
  }

  public String getDescription() {
    return description;
  }

  @Override
  public String toString() {
    return value + " (" + description + ")";
  }
}
