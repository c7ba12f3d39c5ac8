/*
 * Builds a new parser with the stored name each time build is called, so separate calls do not
 * share parser state.
 */
package oracle.pgx.shell.aargparse.impl;

import oracle.pgx.shell.aargparse.ArgumentParser;
import oracle.pgx.shell.aargparse.ArgumentParserBuilder;

public class ArgumentParserBuilderImpl implements ArgumentParserBuilder {
  private final String parserName;

  public ArgumentParserBuilderImpl(String parserName) {
    this.parserName = parserName;
  }

  @Override
  public ArgumentParser build() {
    return new ArgumentParserImpl(parserName);
  }
}
