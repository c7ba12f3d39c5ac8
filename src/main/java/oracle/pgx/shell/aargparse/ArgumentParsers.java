/*
 * A static factory that gives a new parser builder for the given name.
 */
package oracle.pgx.shell.aargparse;

import oracle.pgx.shell.aargparse.impl.ArgumentParserBuilderImpl;

public interface ArgumentParsers {
  static ArgumentParserBuilder newFor(final String name) {
    return new ArgumentParserBuilderImpl(name);
  }
}
