/*
 * Registers a Jackson serializer for boxed Double values. The constructor attaches the inner
 * serializer under Double.class. That serializer passes each value to the static helper and writes
 * the returned text as a number token, so finite values come out as BigDecimal text and NaN or
 * infinities as quoted strings.
 */
package oracle.pgx.common.util;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DoubleModule extends SimpleModule {
  private static final Logger LOG = LoggerFactory.getLogger(DoubleSerializer.class);
  // one double quote character " (0x22)
  private static final String DOUBLE_QUOTE = "\"";

  public DoubleModule() {
    super("DoubleModule", Version.unknownVersion());
    addSerializer(Double.class, new DoubleSerializer());
  }

  private class DoubleSerializer extends JsonSerializer<Double> {
    @Override
    public void serialize(Double value, JsonGenerator gen, SerializerProvider provider)
        throws IOException, JsonGenerationException {
      LOG.trace("DoubleSerializer value before: {}", value);
      String stringValue = DoubleModule.serialize(value);
      LOG.trace("DoubleSerializer value after: {}", stringValue);
      // writeNumber(String) emits the text as given, so the quote characters added for NaN and
      // infinities reach the output.
      gen.writeNumber(stringValue);
    }
  }

  /**
   * Example: 0.1 gives "0.1" through BigDecimal.valueOf, while NaN gives the text NaN wrapped in
   * double quotes, since a bare NaN is not a valid JSON number.
   */
  private static String serialize(Double d) {
    // Serialize using double.toString if the value is NaN or Infinity
    if (d.isInfinite() || d.isNaN()) {
      return DOUBLE_QUOTE + d + DOUBLE_QUOTE;
    } else {
      return BigDecimal.valueOf(d).toString();
    }
  }
}
