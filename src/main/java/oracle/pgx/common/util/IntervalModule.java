/*
 * Adds a Jackson serializer for QueryExpression.Interval values, each of which must carry a single
 * date-time field. The serializer writes a nested "value" object that holds the field's name and
 * its amount under "duration", and then a constant "expType" tag. For SECOND the amount comes from
 * getSecond(); for every other field it comes from the private getValue switch. No deserializer is
 * registered, so this mapping only writes.
 */
package oracle.pgx.common.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

import oracle.pgql.lang.ir.QueryExpression;

public class IntervalModule extends SimpleModule {

  public IntervalModule() {
    super("IntervalModule", Version.unknownVersion());
    addSerializer(QueryExpression.Interval.class, new IntervalSerializer());
  }

  private class IntervalSerializer extends JsonSerializer<QueryExpression.Interval> {
    @Override
    public void serialize(QueryExpression.Interval interval, JsonGenerator generator, SerializerProvider sprovider)
        throws IOException {

      // Encode the interval object into Json value
      // The Json is like {"value" : {"DateTimeField" : "HOUR", "duration" : 100}, "expType" : "INTERVAL"}

      QueryExpression.DateTimeField dateTimeField = interval.getSingleDateTimeField();
      generator.writeStartObject();

      //interval object encoded in Json
      generator.writeFieldName("value");
      generator.writeStartObject();

      //DateTimeField field
      generator.writeStringField("DateTimeField", dateTimeField.name());

      //duration field : for SECOND the value comes from getSecond(), for the other fields from getValue()
      if (dateTimeField == QueryExpression.DateTimeField.SECOND) {
        generator.writeNumberField("duration", interval.getSecond());
      } else {
        // Example: an interval whose single field is MONTH, with a month amount of 3, yields
        // "duration": 3.
        generator.writeNumberField("duration", getValue(interval));
      }
      generator.writeEndObject();

      //end serialization
      generator.writeStringField("expType", "INTERVAL");
      generator.writeEndObject();
    }

    /**
     * Maps the single field to its matching getter and widens the result to long. The caller
     * handles SECOND itself, so the SECOND case here, and any field outside the five listed, raise
     * an IOException that propagates out of serialize.
     */
    private long getValue(QueryExpression.Interval interval) throws IOException {
      switch (interval.getSingleDateTimeField()) {
        case YEAR:
          return interval.getYear();
        case MONTH:
          return interval.getMonth();
        case DAY:
          return interval.getDay();
        case HOUR:
          return interval.getHour();
        case MINUTE:
          return interval.getMinute();
        case SECOND:
          throw new IOException("getValue() can't have an interval of type SECOND as argument");
        default:
          throw new IOException("Interval is invalid");
      }
    }
  }
}
