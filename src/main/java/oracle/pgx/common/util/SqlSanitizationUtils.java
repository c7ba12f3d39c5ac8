package oracle.pgx.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.pgql.lang.ir.PgqlUtils;
import oracle.pgx.common.ImmutablePair;

public class SqlSanitizationUtils {

    public static final int MAX_IDENTIFIER_LENGTH = 128;

    public static final char IDENTIFIER_QUOTE_CHAR = '\"';

    public static final String BACKSLASH_PATTERN = Pattern.quote("\\");
    public static final String BACKSLASH_ESCAPED_REPLACEMENT = Matcher.quoteReplacement("\\\\");

    public static void validateIdentifier(String identifier, String exceptionMessage) {
        // Applies the same rules as the single-argument overload, but reports every violation with
        // the one caller-supplied message.
        if (identifier == null || identifier.isEmpty() || identifier.contains("\"") || identifier.contains("\000") || identifier.length() > MAX_IDENTIFIER_LENGTH) {
            throw new IllegalArgumentException(exceptionMessage);
        }
    }

    public static void validateIdentifier(String identifier) {
        if (identifier == null) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("IDENTIFIER_NULL"));
        }
        if (identifier.isEmpty()) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("IDENTIFIER_EMPTY_STRING"));
        }
        if (identifier.length() > MAX_IDENTIFIER_LENGTH) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("IDENTIFIER_TOO_LONG", MAX_IDENTIFIER_LENGTH));
        }
        if (identifier.indexOf(IDENTIFIER_QUOTE_CHAR) != -1) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("ILLEGAL_CHARACTER_IN_IDENTIFIER", IDENTIFIER_QUOTE_CHAR, identifier));
        }
        // indexOf(0) looks for the NUL character, code point 0.
        if (identifier.indexOf(0) != -1) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("ILLEGAL_CHARACTER_IN_IDENTIFIER", "NULL", identifier));
        }
    }

    public static String quoteIdentifier(String identifier) {
        return PgqlUtils.printIdentifier(identifier);
    }

    public static String validateAndQuoteIdentifier(String identifier) {
        validateIdentifier(identifier);
        return PgqlUtils.printIdentifier(identifier);
    }

    public static String quoteOracleUserName(String userName) {
        // Unquoted names are folded to upper case, so the name is converted to match before
        // quoting.
        return quoteIdentifier(userName.toUpperCase());
    }

    /**
     * Create JSON_VALUE path literal for SQL in the format {@code '$."column_1"."column_2"'}
     * @param columns name of nested JSON columns
     * @return JSON path for given columns
     */
    public static String createJsonPathLiteral(String... columns) {
        StringBuilder sb = new StringBuilder();
        sb.append('$');
        for (String column : columns) {
            String quotedColumn = validateAndQuoteIdentifier(column);
            // Backslashes are doubled after identifier quoting, so they survive inside the JSON
            // path string that is then printed as a SQL literal.
            String escapedAndQuotedColumn = quotedColumn.replaceAll(BACKSLASH_PATTERN, BACKSLASH_ESCAPED_REPLACEMENT);
            sb.append('.').append(escapedAndQuotedColumn);
        }

        return PgqlUtils.printLiteral(sb.toString());
    }

    /**
     * Parses and validates the full graph name into the schema and graph name and returns a pair of
     * (validated) schema and graph name.
     *
     * @param schemaName optional schema name; if given, it is used instead of parsing the graph name
     * @param graphName name of the graph; if no explicit schema name is passed, format must be either
     *        &lt;schema&gt;.&lt;graphName&gt; or just &lt;graphName&gt;
     * @return a pair of (validated) schema and graph name of the graph; the schema is null if none was
     *         specified
     */
    @Deprecated
    public static ImmutablePair<String, String> parseSchemaAndName(String schemaName, String graphName) {
        if (schemaName == null) {
            int schemaEnd = graphName.indexOf('.');
            // Splits at the first dot, so for "a.b.c" the schema is "a" and the graph name is
            // "b.c", which is then validated as-is.
            schemaName = (schemaEnd == -1) ? null : graphName.substring(0, schemaEnd);
            graphName = (schemaEnd == -1) ? graphName : graphName.substring(schemaEnd + 1);
        }
        if (schemaName != null) {
            validateIdentifier(schemaName);
        }
        validateIdentifier(graphName);

        return new ImmutablePair<>(schemaName, graphName);
    }

    public static String getSanitizedTableName(String tableName, String schemaOrUserName) {
        // Only quoted, not validated here.
        String sanitizedTableName = quoteIdentifier(tableName);
        if (schemaOrUserName != null) {
            sanitizedTableName = quoteOracleUserName(schemaOrUserName) + "." + sanitizedTableName;
        }
        return sanitizedTableName;
    }

    public static String getSchemaOrUsername(String schema, String username) {
        return schema != null ? schema : username;
    }
}
