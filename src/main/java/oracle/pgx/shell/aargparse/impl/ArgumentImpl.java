/*
 * Describes one command-line argument. Its flags are sorted into short ("-x"), long ("--xyz") and
 * positional forms, and the destination name is chosen from them. The argument then registers
 * itself with the parser. Fluent setters record the help text, action, converter, default and the
 * minimum and maximum value count for later use by the parser.
 */
package oracle.pgx.shell.aargparse.impl;

import oracle.pgx.shell.aargparse.Argument;
import oracle.pgx.shell.aargparse.ArgumentAction;
import oracle.pgx.shell.aargparse.ArgumentConverter;

public class ArgumentImpl implements Argument {
  private final String dest;
  private String helpString;
  private ArgumentAction action;
  private ArgumentConverter<?> converter;
  private Object defaultValue;
  private String shortForm;
  private String longForm;
  private String positionalForm;

  /**
   * Defaults match the "?" pattern: zero or one value.
   */
  private int minArgs = 0;
  private int maxArgs = 1;

  /**
   * extractDest fills the three form fields as a side effect, so they are already set when doAdd
   * receives this argument.
   */
  public ArgumentImpl(ArgumentParserImpl parser, String... flags) {
    this.dest = extractDest(flags);
    parser.doAdd(this);
  }

  private String extractDest(String... flags) {
    if (flags == null || flags.length == 0) {
      throw new IllegalArgumentException("no flags provided");
    }

    for (String flag : flags) {
      if (flag == null) {
        throw new IllegalArgumentException("provided flag is null");
      }
      // indexOf finds the first hyphen only, so "ab-c" is rejected while "--foo-bar" passes,
      // because its first hyphen is at index 0.
      if (flag.indexOf('=') != -1 || flag.indexOf('-') >= 2) {
        throw new IllegalArgumentException("provided flags contains illegal character: " + flag);
      }
      if (flag.charAt(0) == '-') {
        // "--verbose" gives long form "verbose" and "-v" gives short form "v"; a bare name is
        // positional.
        if (flag.charAt(1) == '-') {
          // Each form may appear at most once per argument, so passing "-a" and "-b" together
          // throws IllegalStateException.
          if (longForm != null) {
            throw new IllegalStateException("another long form was given: " + longForm);
          }
          longForm = flag.substring(2);
        } else {
          if (shortForm != null) {
            throw new IllegalStateException("another short form was given: " + shortForm);
          }
          shortForm = flag.substring(1);
        }
      } else {
        if (positionalForm != null) {
          throw new IllegalStateException("another positional form was given: " + positionalForm);
        }
        positionalForm = flag;
      }
    }

    // prefer positional over long over short form as destination name
    if (positionalForm != null) {
      // For flags "-v", "--verbose" the destination is "verbose"; for "-v" alone it is "v".
      return positionalForm;
    } else if (longForm != null) {
      return longForm;
    } else {
      return shortForm;
    }
  }

  @Override
  public String getDest() {
    return dest;
  }

  @Override
  public String getShortForm() {
    return shortForm;
  }

  @Override
  public String getLongForm() {
    return longForm;
  }

  @Override
  public String getPositionalForm() {
    return positionalForm;
  }

  @Override
  public int getMinArgs() {
    return minArgs;
  }

  @Override
  public int getMaxArgs() {
    return maxArgs;
  }

  public ArgumentConverter<?> getConverter() {
    return converter;
  }

  public ArgumentAction getAction() {
    return action;
  }

  @Override
  public Argument help(String helpString) {
    this.helpString = helpString;
    return this;
  }

  public String getHelp() {
    return helpString;
  }

  @Override
  public Argument action(ArgumentAction argumentAction) {
    this.action = argumentAction;
    return this;
  }

  @Override
  public <T> Argument type(ArgumentConverter<T> converter) {
    this.converter = converter;
    return this;
  }

  @Override
  public Argument setDefault(Object defVal) {
    this.defaultValue = defVal;
    return this;
  }

  @Override
  public Object getDefaultValue() {
    return defaultValue;
  }

  @Override
  public Argument nargs(String pattern) {
    // Integer.MAX_VALUE stands for no upper bound. For example, "+" gives 1 to MAX_VALUE and "*"
    // gives 0 to MAX_VALUE.
    if ("?".equals(pattern)) {
      minArgs = 0;
      maxArgs = 1;
    } else if ("+".equals(pattern)) {
      minArgs = 1;
      maxArgs = Integer.MAX_VALUE;
    } else if ("*".equals(pattern)) {
      minArgs = 0;
      maxArgs = Integer.MAX_VALUE;
    } else {
      // A null pattern or any other string ends up here, because the equals checks are called on
      // the string literals.
      throw new IllegalArgumentException("unrecognized nargs pattern" + pattern);
    }
    return this;
  }

}
