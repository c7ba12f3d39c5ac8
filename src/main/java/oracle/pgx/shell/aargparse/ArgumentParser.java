/*
 * Declares a parser that is also an argument group, so arguments can be added to it directly or
 * through named groups made by addArgumentGroup.
 */
package oracle.pgx.shell.aargparse;

import oracle.pgx.shell.aargparse.exceptions.ArgumentParserException;

public interface ArgumentParser extends ArgumentGroup {
  void parseArgs(
      String[] args,
      Object namespace) throws ArgumentParserException;

  void printVersion();

  void version(String version);

  void printHelp();

  ArgumentGroup addArgumentGroup(String groupDesc);

  void handleError(ArgumentParserException e);

}
