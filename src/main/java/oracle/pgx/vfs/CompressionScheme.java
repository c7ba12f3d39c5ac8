package oracle.pgx.vfs;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Compression schemes used to wrap streams returned by the {@code VirtualFileManager}.
 */
public enum CompressionScheme {

    /**
     * Use no compression.
     */
    NONE,
    /**
     * Use gzip compression.
     */
    GZIP;

    /**
     * Gives the lower-case JSON key, e.g. GZIP becomes "gzip".
     */
    @JsonValue
    public String toKey() {
        return name().toLowerCase();
    }

    @Override
    public String toString() {
        return toKey();
    }

    /**
     * Parsing ignores case. An unknown name makes valueOf throw.
     */
    @JsonCreator
    public static CompressionScheme parseCompressionScheme(String input) {
        return CompressionScheme.valueOf(input.toUpperCase());
    }
}
