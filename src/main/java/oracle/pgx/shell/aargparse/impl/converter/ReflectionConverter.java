/*
 * Builds a value of a class given at runtime from an argument string. It prefers a static
 * valueOf(String) and otherwise uses a public (String) constructor, and a failure from either path
 * becomes an ArgumentParserException.
 */
package oracle.pgx.shell.aargparse.impl.converter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import oracle.pgx.shell.aargparse.Argument;
import oracle.pgx.shell.aargparse.ArgumentConverter;
import oracle.pgx.shell.aargparse.ArgumentParser;
import oracle.pgx.shell.aargparse.exceptions.ArgumentParserException;

/**
 * Converts through the type's static valueOf(String) method, else through its (String)
 * constructor; this covers enums, boxed numbers and most value classes.
 */
public class ReflectionConverter<T> implements ArgumentConverter<T> {
  private final Class<T> type;

  public ReflectionConverter(Class<T> type) {
    this.type = type;
  }

  @Override
  public T convert(ArgumentParser parser, Argument arg, String currentArg) throws ArgumentParserException {
    try {
      try {
        Method valueOf = type.getMethod("valueOf", String.class);
        // getMethod also finds inherited and instance methods. If the method is not static or
        // returns another type, control falls through to the constructor.
        if (Modifier.isStatic(valueOf.getModifiers()) && type.isAssignableFrom(valueOf.getReturnType())) {
          return type.cast(valueOf.invoke(null, currentArg));
        }
      } catch (NoSuchMethodException e) {
        // no valueOf: fall back to the constructor
      }
      return type.getConstructor(String.class).newInstance(currentArg);
    } catch (InvocationTargetException e) {
      // The cause is whatever valueOf or the constructor threw, for example an
      // IllegalArgumentException for an unknown enum constant.
      throw new ArgumentParserException(parser, arg, currentArg,
          "could not convert to " + type.getSimpleName() + ": " + e.getCause().getMessage());
    } catch (ReflectiveOperationException e) {
      throw new ArgumentParserException(parser, arg, currentArg,
          "no conversion from a string to " + type.getName());
    }
  }
}
