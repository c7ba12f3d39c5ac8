/*
 * Wraps a UUID as an id. Its JSON form is the upper-case UUID text produced through @JsonValue,
 * and fromString reads that text back; equality and hashing follow the UUID.
 */
package oracle.pgx.common;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.Objects;
import java.util.UUID;

import oracle.pgx.utils.IdGenerator;

public final class PgxId implements Serializable {

    /**
     * Fixed ids derived from constant names through IdGenerator.
     */
    public static final PgxId VERTEX_LABELS_PROPERTY_ID = IdGenerator.generateIdFromString("VERTEX_LABELS");

    public static final PgxId EDGE_LABEL_PROPERTY_ID = IdGenerator.generateIdFromString("EDGE_LABEL");

    @JsonInclude private final UUID uuid;

    public PgxId(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    @JsonValue
    public String toString() {
        return uuid.toString().toUpperCase();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        PgxId pgxId = (PgxId) o;
        return Objects.equals(uuid, pgxId.uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @JsonCreator
    public static PgxId fromString(String value) {
        // Null or empty text gives null rather than a parse error. UUID.fromString accepts either
        // case, so the upper-case text from toString reads back.
        return value == null || value.isEmpty() ? null : new PgxId(UUID.fromString(value));
    }

    public static PgxId generateFromString(String value) {
        // Null passes through as null.
        return value == null ? null : IdGenerator.generateIdFromString(value);
    }
}
