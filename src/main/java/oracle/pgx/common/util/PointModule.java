/*
 * Jackson module that deserializes a JSON object with x and y fields into a Point2D. Once the
 * module is registered on an ObjectMapper, this deserializer handles every Point2D value. It reads
 * the whole object first, so the two fields can appear in any order and extra fields are ignored.
 */
package oracle.pgx.common.util;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

import oracle.pgql.lang.spatial.Point2D;

/**
 * JSon module for PGX Point plugin.
 */
public class PointModule extends SimpleModule {

    public PointModule() {
        super("PointModule", Version.unknownVersion());
        addDeserializer(Point2D.class, new PointDeserializer());
    }

    private class PointDeserializer extends JsonDeserializer<Point2D> {

        @Override
        public Point2D deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            JsonNode jsonTree = jp.readValueAsTree();
            JsonNode xNode = jsonTree.get("x");
            // Only a missing field is rejected here. An explicit "x": null yields a Jackson null
            // node, which passes this check.
            if (xNode == null) {
                throw new JsonParseException(jp, ErrorMessages.getMessage("MISSING_JSON_FIELD", "x"));
            }
            JsonNode yNode = jsonTree.get("y");
            if (yNode == null) {
                throw new JsonParseException(jp, ErrorMessages.getMessage("MISSING_JSON_FIELD", "y"));
            }
            // asDouble converts numeric nodes directly and parses numeric text such as "1.5". A
            // null or non-numeric value becomes 0.0 instead of raising an error.
            double x = xNode.asDouble();
            double y = yNode.asDouble();
            return new Point2D(x, y);
        }
    }
}
