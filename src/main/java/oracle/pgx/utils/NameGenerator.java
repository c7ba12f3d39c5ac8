package oracle.pgx.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/**
 * This class is a thread-safe name generator.
 */
public class NameGenerator {
    private static final String SEPARATOR = "_";
    private static final AtomicInteger COUNTER = new AtomicInteger();

    /**
     * Returns a copy of {@code name} that appends the smallest integer to it which makes it valid according
     * to {@code nameValidator}. If {@code name} itself is a valid name according to {@code nameValidator},
     * then {@code name} itself is returned.
     *
     * @param name
     *         the name to be modified
     * @param nameValidator
     *         the name validator to be used
     * @return the smallest valid modified name possible
     */
    public static String getName(String name, Predicate<String> nameValidator) {
        // Loops while the predicate returns true, so the result is the first candidate the
        // predicate rejects. Suffixes start at 2, e.g. "g", then "g_2", "g_3".
        String tryName = name;
        int i = 2;
        while (nameValidator.test(tryName)) {
            tryName = name + SEPARATOR + i;
            i++;
        }

        return tryName;
    }

    /**
     * Returns a new unique name for the given name hints.
     *
     * @param hints
     *         a list of string with name hints. Non-empty hints are joined as {@code
     *         hints}[0]_{@code hints}[1]_...
     *         and used as a basis, followed by a unique counter value.
     * @return a new unique name
     */
    public static synchronized String getUniqueName(String... hints) {
        StringBuilder sb = new StringBuilder();
        // Null and empty hints are skipped, and each kept hint gets a trailing separator. Hints
        // "a", null, "b" with counter 7 give "a_b_7".
        for (String hint : hints) {
            if (hint != null && !hint.isEmpty()) {
                sb.append(hint);
                sb.append(SEPARATOR);
            }
        }

        // The counter is shared by all callers and wraps to negative values after
        // Integer.MAX_VALUE.
        sb.append(COUNTER.incrementAndGet());
        return urlEncode(sb.toString());
    }

    public static String urlEncode(String s) {
        if (s == null) {
            return null;
        }
        try {
            // Lower-casing after encoding also lowers percent escapes and hint letters, e.g. "My
            // Graph_3" becomes "my+graph_3".
            return URLEncoder.encode(s, "UTF-8").toLowerCase();
        } catch (UnsupportedEncodingException e) {
            // will never happen
            throw new RuntimeException(e);
        }
    }
}
