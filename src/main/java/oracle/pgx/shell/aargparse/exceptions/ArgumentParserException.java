/*
 * Checked exception that carries the parser, the argument and the raw command-line string involved
 * in a parsing failure, alongside the message, so that a handler such as
 * ArgumentParser.handleError can report context.
 */
package oracle.pgx.shell.aargparse.exceptions;

import oracle.pgx.shell.aargparse.Argument;
import oracle.pgx.shell.aargparse.ArgumentParser;

public class ArgumentParserException extends Exception {
  protected final ArgumentParser parser;
  protected final Argument argument;
  /**
   * The raw string given on the command line, kept separately from the formatted message passed to
   * Exception.
   */
  protected final String providedArg;

  public ArgumentParserException(
      ArgumentParser parser,
      Argument argument,
      String providedArg,
      String message) {
    super(message);

    this.parser = parser;
    this.argument = argument;
    this.providedArg = providedArg;
  }

  public ArgumentParser getParser() {
    return parser;
  }

  public Argument getArgument() {
    return argument;
  }

  public String getProvidedArg() {
    return providedArg;
  }

}
