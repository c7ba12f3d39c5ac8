package oracle.pgx.shell.aargparse;

import oracle.pgx.shell.aargparse.exceptions.ArgumentParserException;

/**
 * Turns one command-line token into the argument's value; failures are reported as
 * ArgumentParserException so the parser can route them to handleError.
 */
@FunctionalInterface
public interface ArgumentConverter<T> {

  /**
   * Is used to cast a provided String argument to the desired type.
   *
   * @return
   *    the casted Object
   */
  T convert(
      ArgumentParser parser,
      Argument arg,
      String currentArg)
      throws ArgumentParserException;

}
