/*
 * Builds and parses ids of the form table(key). Each part is left bare unless it contains a quote,
 * parenthesis or comma; in that case it is wrapped in double quotes with inner quotes doubled.
 * parse reverses createPartitionedId and returns null for any malformed input, and getKey converts
 * the key text to the requested type. For example, createPartitionedId("a(b", 5) yields "a(b" in
 * quotes followed by (5), and parse reads it back as provider a(b with key 5.
 */
package oracle.pgx.common;

import oracle.pgx.common.types.IdType;

public class PartitionedId {
    private final String provider;
    private final String key;

    public PartitionedId(String provider, String key) {
        this.provider = provider;
        this.key = key;
    }

    public String getTableName() {
        return provider;
    }

    public Object getKey(final IdType type) {
        switch (type) {
            case LONG:
                // A key that is not numeric makes Long.parseLong or Integer.parseInt throw
                // NumberFormatException.
                return Long.parseLong(key);
            case INTEGER:
                return Integer.parseInt(key);
            case STRING:
                return key;
            default:
                throw new UnsupportedOperationException("unsupported id type " + type);
        }
    }

    public static String createPartitionedId(String tableName, Object... keyValues) {
        // Exactly one key value is accepted; zero or several values throw.
        if (keyValues.length == 1) {
            return escapeIdPart(tableName) + '(' + escapeIdPart(keyValues[0].toString()) + ')';
        } else {
            throw new UnsupportedOperationException("composite keys unsupported");
        }
    }

    private static String escapeIdPart(String s) {
        // Quoting happens only when a delimiter is present, which parseValue checks when it reads
        // a value back.
        if (!s.contains("\"") && !s.contains("(") && !s.contains(",") && !s.contains(")")) {
            return s;
        }

        return '"' + s.replace("\"", "\"\"") + '"';
    }

    public static PartitionedId parse(String partitionedId) {
        int length = partitionedId.length();
        String providerName = parseValue(partitionedId, 0, length);
        // parseValue returns "" for empty input, so the length test is what rejects an empty id.
        if (providerName == null || length == 0) return null;

        // A quoted name occupies its text length, plus one extra character per doubled quote, plus
        // the two enclosing quotes. For example, a"b is written as "a""b", which is 3 + 1 + 2 = 6
        // characters.
        int providerNameLength = providerName.length() + (partitionedId.charAt(0) == '"' ? numDoubleQuotes(providerName) + 2 : 0);

        if (providerNameLength == length || partitionedId.charAt(providerNameLength) != '(' || partitionedId.charAt(length - 1) != ')')
            return null;

        int startOfKey = providerNameLength + 1;
        String key = parseValue(partitionedId, startOfKey, length);
        if (key == null) return null;

        int keyLength = key.length() + (partitionedId.charAt(startOfKey) == '"' ? numDoubleQuotes(key) + 2 : 0);

        // The name, the key and the two parentheses must cover the whole input, which rejects
        // trailing text and extra keys.
        if (providerNameLength + keyLength + 2 != length) return null;

        return new PartitionedId(providerName, key);
    }

    private static String parseValue(String partitionedId, int begin, int length) {
        if (length == 0) return "";

        char c = partitionedId.charAt(begin);
        if (c == '"') {
            int i = begin + 1;
            boolean done = false;
            while (!done && i < length) {
                if (partitionedId.charAt(i) == '"') {
                    // A doubled quote is an escaped quote, so both characters are skipped and
                    // scanning continues.
                    if (++i < length && partitionedId.charAt(i) == '"') {
                        i++;
                        continue;
                    }
                    done = true;
                } else {
                    i++;
                }
            }

            if (!done || begin == i - 1) {
                return null;
            }
            String value = partitionedId.substring(begin + 1, i - 1).replace("\"\"", "\"");
            // A quoted value without a delimiter is rejected, because createPartitionedId would
            // never have quoted it.
            if (!value.contains("\"") && !value.contains("(") && !value.contains(",") && !value.contains(")"))
                return null;

            return value;
        } else {
            int i = begin;
            // An unquoted value runs up to the first delimiter or to the end of the string.
            while (!(c == '"' || c == '(' || c == ',' || c == ')') && ++i != length) {
                c = partitionedId.charAt(i);
            }

            return partitionedId.substring(begin, i);
        }
    }

    private static int numDoubleQuotes(String value) {
        return (int) value.chars().filter(c -> c == '"').count();
    }
}
