package oracle.pgx.graphviz.formatter;

/**
 *    NETWORK:  graph representation of the results, including vertices, edges, etc.
 *    TABLE: table representation of the results, including values only (e.g v.name).
 *    TEXT: single string representation of the results.
 */
public enum ResultType  {
    /**
     * Each constant's string matches its name, so this string adds nothing beyond name().
     */
    NETWORK("NETWORK"), TABLE("TABLE"), TEXT("TEXT");

    private String type;

    ResultType(String type) {
        this.type = type;
    }
}
