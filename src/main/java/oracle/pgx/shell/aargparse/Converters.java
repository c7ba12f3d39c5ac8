package oracle.pgx.shell.aargparse;

import java.util.Objects;

import oracle.pgx.shell.aargparse.impl.converter.FileConverter;
import oracle.pgx.shell.aargparse.impl.converter.PrimitiveConverter;
import oracle.pgx.shell.aargparse.impl.converter.ReflectionConverter;

public class Converters {
  private static final ArgumentConverter<?> INT_CONVERTER = new PrimitiveConverter.PrimitiveIntegerConverter();
  private static final ArgumentConverter<?> LONG_CONVERTER = new PrimitiveConverter.PrimitiveLongConverter();
  private static final ArgumentConverter<?> STRING_CONVERTER = new PrimitiveConverter.PrimitiveStringConverter();

  /**
   * Tries to find a converter for the provided expectedClazz.
   * During parsing Strings will be converted to the desired ones by {@link ArgumentConverter}s.
   * If no matching {@link PrimitiveConverter} was found, a {@link ReflectionConverter} is returned.
   *
   * @param expectedClazz
   *    desired type
   * @see PrimitiveConverter.PrimitiveIntegerConverter
   * @see PrimitiveConverter.PrimitiveLongConverter
   * @see PrimitiveConverter.PrimitiveStringConverter
   * @see ReflectionConverter
   * @return
   *    a ArgumentConverter of the provided class type
   */
  public static ArgumentConverter<?> converterFor(Class<?> expectedClazz) {
    // Only the primitive int and long types match here; boxed Integer or Long fall through to the
    // reflection converter.
    if (Objects.equals(expectedClazz, Integer.TYPE)) {
      return INT_CONVERTER;
    }
    if (Objects.equals(expectedClazz, Long.TYPE)) {
      return LONG_CONVERTER;
    }
    // Exact match on String only; subclasses are impossible since String is final.
    if (Objects.equals(expectedClazz, String.class)) {
      return STRING_CONVERTER;
    }
    // A new instance on every call, unlike the shared primitive and String converters above.
    return new ReflectionConverter<>(expectedClazz);
  }

  /**
   * Creates a new {@link FileConverter}.
   *
   * @return
   *    a {@link FileConverter}
   */
  public static FileConverter fileType() {
    // A new converter per call, so configuring one does not affect others.
    return new FileConverter();
  }

}
