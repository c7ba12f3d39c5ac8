package oracle.pgx.graphviz.library.autocompletion;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import oracle.pgql.lang.Pgql;
import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.editor.completion.PgqlCompletion;
import oracle.pgx.graphviz.driver.Driver;
import oracle.pgx.graphviz.library.PgqlParser;

/**
 * Gives PGQL completion suggestions, resolving graph metadata through the driver for each request.
 */
public class PgqlCompleter {

    private final Pgql pgql;

    private final Driver driver;

    public PgqlCompleter(Driver driver) throws PgqlException {
        this.driver = driver;
        // The parser is obtained once per completer and reused for every completion call.
        this.pgql = PgqlParser.getParser();
    }

    /**
     * Provides a list of suggested extensions to a given query.
     *
     * @param buf
     *     sql document with PGQL query
     * @param cursor
     *     cursor position, measured in characters from the beginning
     *     of {@code buf}
     * @param properties
     *     backed service configuration properties
     * @return list of suggested extensions to a given query
     */
    public List<PgqlCompletion> complete(String buf, int cursor, Map<String, Object> properties)
            throws PgqlException, SQLException {
        // No graph name is passed, so lookups fall back to whatever graph the query text names.
        return complete(buf, cursor, properties, null);
    }

    /**
     * Provides a list of suggested extensions to a given query.
     *
     * @param buf
     *     sql document with PGQL query
     * @param cursor
     *     cursor position, measured in characters from the beginning
     *     of {@code buf}
     * @param properties
     *     backed service configuration properties
     * @param graph
     *     name of the graph the PGQL query is constructed for
     * @return list of suggested extensions to a given query
     */
    public List<PgqlCompletion> complete(String buf, int cursor, Map<String, Object> properties, String graph)
            throws PgqlException, SQLException {
        // A new context is made per call, so properties and graph name apply only to this request.
        CompletionContext completionContext = new CompletionContext(driver, graph, properties);
        return pgql.complete(buf, cursor, completionContext);
    }

    public Driver getDriver() {
        return driver;
    }

}
