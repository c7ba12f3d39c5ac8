/*
 * Holds one process-wide charset, which is UTF-8 until init replaces it for all later getCharset
 * calls.
 */
package oracle.pgx.common;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class PgxCharset {

    private static Charset charset = StandardCharsets.UTF_8;

    private PgxCharset() {

    }

    public static void init(Charset charset) {
        PgxCharset.charset = charset;
    }

    public static Charset getCharset() {
        return charset;
    }
}
