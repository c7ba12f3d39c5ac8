/*
 * Holds an ordered list of arguments under a description, and creates each new argument against
 * the parser that owns the group. A parser implementation is itself a group and is built with a
 * null parser, so it resolves to itself.
 */
package oracle.pgx.shell.aargparse.impl;

import java.util.ArrayList;
import java.util.List;

import oracle.pgx.shell.aargparse.Argument;
import oracle.pgx.shell.aargparse.ArgumentGroup;

public class ArgumentGroupImpl implements ArgumentGroup {
  private final ArgumentParserImpl parser;
  private final String groupDesc;
  protected final List<ArgumentImpl> argumentList = new ArrayList<>();

  public ArgumentGroupImpl(
      ArgumentParserImpl parser,
      String groupDesc) {
    this.parser = parser;
    this.groupDesc = groupDesc;
  }

  public String getGroupDesc() {
    return groupDesc;
  }

  /**
   * Resolves the owning parser, and throws IllegalStateException when the parser is null and this
   * object is not itself a parser.
   */
  private ArgumentParserImpl getParser() {
    // the parser itself is a group without an associated parser
    if (parser == null && this instanceof ArgumentParserImpl) {
      return ((ArgumentParserImpl) this);
    }
    if (parser == null) {
      throw new IllegalStateException("no parser associated");
    }
    return parser;
  }

  @Override
  public Argument addArgument(String... flags) {
    // The constructor registers the argument with the parser, and this list then also records it
    // for the group.
    ArgumentImpl argument = new ArgumentImpl(getParser(), flags);
    argumentList.add(argument);
    return argument;
  }
}
