/*
 * Formats a query result set for graph display by passing it and the caller's properties to the
 * inherited three-argument format, together with a new ResultGraph.
 */
package oracle.datastudio.graphviz.gvt;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.Map;

import javax.annotation.Nonnull;

import oracle.datastudio.graphviz.formatter.DataStudioFormatter;
import oracle.datastudio.graphviz.gvt.json.ResultGraph;
import oracle.pgx.graphviz.formatter.EnhancedResultSet;
import oracle.pgx.graphviz.formatter.Result;

public class GvtFormatter extends DataStudioFormatter {
    @Nonnull
    @Override
    public Result format(@Nonnull EnhancedResultSet result, @Nonnull Map<String, Object> properties) throws
            JsonProcessingException {
        // The instance holds no state that the conversion uses, because fromEnhancedResultSet
        // delegates to a static method.
        return format(result, properties, new ResultGraph());
    }

}
