/*
 * Pairs a result type with its JSON text. Both values are set once in the constructor and are only
 * read afterward.
 */
package oracle.pgx.graphviz.formatter;

/**
 * Formatted result
 */
public class Result {
    private final ResultType type;
    private final String json;

    public Result(ResultType type, String json) {
        this.type = type;
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    public ResultType getType() {
        return type;
    }
}
