/*
 * Defines the unchecked exception the import tool throws for invalid formats and other failures,
 * carrying a message, a cause, or both.
 */
package oracle.pg.imports.exceptions;

/**
 * Exception class for GraphImport Tool
 */
public class GraphImportException
    extends RuntimeException
{

  public GraphImportException(String errorMessage)
  {
    super(errorMessage);
  }

  public GraphImportException(Exception exception)
  {
    super(exception);
  }

  public GraphImportException(String errorMessage, Exception exception)
  {
    super(errorMessage, exception);
  }
}
