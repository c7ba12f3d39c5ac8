/*
 * Registers Jackson serializer and deserializer pairs for LocalDate, LocalTime, LocalDateTime,
 * OffsetTime and OffsetDateTime, turning each value into a small JSON object of numbers rather
 * than text. Dates become epoch days, times become milliseconds of the day, timestamps become
 * milliseconds produced by TemporalTypeUtils, and offsets become total seconds. Each deserializer
 * reads the whole object as a tree and rebuilds the value from the same keys through LocalDate or
 * TemporalTypeUtils. The key names for the two offset types are public constants on their
 * serializers, and the deserializers reuse them so both directions stay aligned.
 */
package oracle.pgx.common.util;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.temporal.ChronoField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Local date/time type module for jackson.
 */
public class Java8TemporalModule extends SimpleModule {

  private static final Logger LOG = LoggerFactory.getLogger(LocalDateDeserializer.class);

  /**
   * Each type is registered in both directions here. Removing one half of a pair leaves values
   * that can be written but not read back in this format, or the reverse.
   */
  public Java8TemporalModule() {
    super("Java8TemporalModule", Version.unknownVersion());
    addSerializer(LocalDate.class, new LocalDateSerializer());
    addSerializer(LocalTime.class, new LocalTimeSerializer());
    addSerializer(LocalDateTime.class, new LocalDateTimeSerializer());
    addSerializer(OffsetTime.class, new OffsetTimeSerializer());
    addSerializer(OffsetDateTime.class, new OffsetDateTimeSerializer());

    addDeserializer(LocalDate.class, new LocalDateDeserializer());
    addDeserializer(LocalTime.class, new LocalTimeDeserializer());
    addDeserializer(LocalDateTime.class, new LocalDateTimeDeserializer());
    addDeserializer(OffsetTime.class, new OffsetTimeDeserializer());
    addDeserializer(OffsetDateTime.class, new OffsetDateTimeDeserializer());
  }

  private class LocalDateSerializer extends JsonSerializer<LocalDate> {

    @Override
    public void serialize(LocalDate value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException, JsonGenerationException {
      jgen.writeStartObject();

      jgen.writeFieldName("LOCAL_DATE");

      // Epoch day counts days from 1970-01-01, so 1970-01-05 is written as {"LOCAL_DATE": 4}, and
      // LocalDate.ofEpochDay turns it back into the same date.
      long day = value.getLong(ChronoField.EPOCH_DAY);

      jgen.writeNumber(day);

      jgen.writeEndObject();
    }
  }

  private class LocalDateDeserializer extends JsonDeserializer<LocalDate> {

    @Override
    public LocalDate deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException, JsonProcessingException {
      // readValueAsTree consumes the whole object, but only the LOCAL_DATE key is read; any other
      // keys are ignored.
      JsonNode jsonDateLong = (JsonNode) jp.readValueAsTree().get("LOCAL_DATE");
      return LocalDate.ofEpochDay(jsonDateLong.asLong());
    }
  }

  private class LocalTimeSerializer extends JsonSerializer<LocalTime> {

    @Override
    public void serialize(LocalTime value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException, JsonGenerationException {
      jgen.writeStartObject();

      jgen.writeFieldName("TIME");

      // MILLI_OF_DAY drops anything finer than a millisecond. For example, 10:15:30.123456 becomes
      // 36930123 (36000000 + 900000 + 30000 + 123), and the part below 123 ms is not kept.
      int milliSeconds = value.get(ChronoField.MILLI_OF_DAY);

      jgen.writeNumber(milliSeconds);

      jgen.writeEndObject();
    }
  }

  private class LocalTimeDeserializer extends JsonDeserializer<LocalTime> {

    @Override
    public LocalTime deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException, JsonProcessingException {
      JsonNode jsonTime = (JsonNode) jp.readValueAsTree().get("TIME");
      // The largest milli-of-day value, 86399999, fits in an int, so asInt reads it without loss.
      return TemporalTypeUtils.parseTimeFromMillis(jsonTime.asInt());
    }
  }

  private class LocalDateTimeSerializer extends JsonSerializer<LocalDateTime> {

    @Override
    public void serialize(LocalDateTime value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException, JsonGenerationException {
      jgen.writeStartObject();

      jgen.writeFieldName("TIMESTAMP");

      // The count is whatever TemporalTypeUtils produces, and the deserializer hands it back to
      // parseTimestamp in the same class, so both helpers must share one convention.
      long msFromEpoch = TemporalTypeUtils.getMillisFromTimestamp(value);

      jgen.writeNumber(msFromEpoch);

      jgen.writeEndObject();
    }
  }

  private class LocalDateTimeDeserializer extends JsonDeserializer<LocalDateTime> {

    @Override
    public LocalDateTime deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException, JsonProcessingException {
      JsonNode jsonTimestamp = (JsonNode) jp.readValueAsTree().get("TIMESTAMP");
      return TemporalTypeUtils.parseTimestamp(jsonTimestamp.asLong());
    }
  }

  public class OffsetTimeSerializer extends JsonSerializer<OffsetTime> {

    /**
     * These key names are also read by OffsetTimeDeserializer, so renaming them changes the JSON
     * format used in both directions.
     */
    public static final String TIME_PART = "TIME_PART_OF_TIME_WITH_TZ";
    public static final String OFFSET_PART = "TZ_PART_OF_TIME_WITH_TZ";

    @Override
    public void serialize(OffsetTime value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException, JsonGenerationException {
      jgen.writeStartObject();

      jgen.writeFieldName(TIME_PART);

      // Only the local time is stored as milliseconds, and the offset gets its own key. For
      // example, 08:00+02:00 writes 28800000 and 7200.
      long timePartInMs = value.toLocalTime().get(ChronoField.MILLI_OF_DAY);

      jgen.writeNumber(timePartInMs);

      jgen.writeFieldName(OFFSET_PART);

      long offsetPartInSec = value.getOffset().getTotalSeconds();

      jgen.writeNumber(offsetPartInSec);

      jgen.writeEndObject();
    }
  }

  private class OffsetTimeDeserializer extends JsonDeserializer<OffsetTime> {

    @Override
    public OffsetTime deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException, JsonProcessingException {
      // Both keys are checked here, and a missing one raises a JsonParseException that names the
      // absent key.
      JsonNode jsonTree = jp.readValueAsTree();
      JsonNode timeNode = jsonTree.get(OffsetTimeSerializer.TIME_PART);
      if (timeNode == null) {
        throw new JsonParseException(jp, ErrorMessages.getMessage("MISSING_JSON_FIELD",
                OffsetTimeSerializer.TIME_PART));
      }
      JsonNode offsetNode = jsonTree.get(OffsetTimeSerializer.OFFSET_PART);
      if (offsetNode == null) {
        throw new JsonParseException(jp, ErrorMessages.getMessage("MISSING_JSON_FIELD",
                OffsetTimeSerializer.OFFSET_PART));
      }

      int timePart = timeNode.asInt();
      int offsetPart = offsetNode.asInt();
      return TemporalTypeUtils.parseTimeWithTimezone(timePart, offsetPart);
    }
  }

  public class OffsetDateTimeSerializer extends JsonSerializer<OffsetDateTime> {

    public static final String TIMESTAMP_PART = "TIMESTAMP_PART_OF_TS_WITH_TZ";
    public static final String OFFSET_PART = "TZ_PART_OF_TS_WITH_TZ";

    @Override
    public void serialize(OffsetDateTime value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException, JsonGenerationException {
      jgen.writeStartObject();

      jgen.writeFieldName(TIMESTAMP_PART);

      // The date-time part is stored without the offset applied, as the same milliseconds a
      // LocalDateTime would get. The offset follows as seconds; for example, +05:30 is written as
      // 19800.
      jgen.writeNumber(TemporalTypeUtils.getMillisFromTimestamp(value.toLocalDateTime()));

      jgen.writeFieldName(OFFSET_PART);

      long offsetPartInSec = value.getOffset().getTotalSeconds();

      jgen.writeNumber(offsetPartInSec);

      jgen.writeEndObject();
    }
  }

  private class OffsetDateTimeDeserializer extends JsonDeserializer<OffsetDateTime> {

    @Override
    public OffsetDateTime deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException, JsonProcessingException {
      JsonNode jsonTree = jp.readValueAsTree();
      // Reads the timestamp as a long and the offset as an int, matching how they were written,
      // and lets TemporalTypeUtils combine them.
      long timestampPart = jsonTree.get(OffsetDateTimeSerializer.TIMESTAMP_PART).asLong();
      int offsetPart = jsonTree.get(OffsetDateTimeSerializer.OFFSET_PART).asInt();
      return TemporalTypeUtils.parseTimestampWithTimezone(timestampPart, offsetPart);
    }
  }
}
