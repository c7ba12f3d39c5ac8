/*
 * Groups three argument converters. The int and long ones share parseNumber, which runs a parsing
 * function and turns a number format error into the parser's own exception naming the bad value.
 * The String one returns its input unchanged.
 */
package oracle.pgx.shell.aargparse.impl.converter;

import java.util.function.Function;

import oracle.pgx.shell.aargparse.Argument;
import oracle.pgx.shell.aargparse.ArgumentConverter;
import oracle.pgx.shell.aargparse.ArgumentParser;
import oracle.pgx.shell.aargparse.exceptions.ArgumentParserException;

/**
 * Converters for int, long and String values.
 */
public final class PrimitiveConverter {

  private PrimitiveConverter() {
  }

  private static <T> T parseNumber(ArgumentParser parser, Argument arg, String currentArg,
      Function<String, T> parse, String typeName) throws ArgumentParserException {
    try {
      // valueOf rejects values out of range as well as non-digits and the empty string, so
      // "3000000000" fails as an int but parses as a long.
      return parse.apply(currentArg);
    } catch (NumberFormatException e) {
      throw new ArgumentParserException(parser, arg, currentArg,
          "could not convert to " + typeName + ": " + currentArg);
    }
  }

  public static class PrimitiveIntegerConverter implements ArgumentConverter<Integer> {
    @Override
    public Integer convert(ArgumentParser parser, Argument arg, String currentArg) throws ArgumentParserException {
      return parseNumber(parser, arg, currentArg, Integer::valueOf, "int");
    }
  }

  public static class PrimitiveLongConverter implements ArgumentConverter<Long> {
    @Override
    public Long convert(ArgumentParser parser, Argument arg, String currentArg) throws ArgumentParserException {
      return parseNumber(parser, arg, currentArg, Long::valueOf, "long");
    }
  }

  public static class PrimitiveStringConverter implements ArgumentConverter<String> {
    @Override
    public String convert(ArgumentParser parser, Argument arg, String currentArg) {
      return currentArg;
    }
  }
}
