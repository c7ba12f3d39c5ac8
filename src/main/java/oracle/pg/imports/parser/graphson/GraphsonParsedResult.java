/*
 * GraphSON-specific reader result that passes its vertex tables, edge tables and optional
 * id-to-label map straight to ReaderResult.
 */
package oracle.pg.imports.parser.graphson;

import java.util.Map;

import oracle.pg.imports.db.SqlTable;
import oracle.pg.imports.parser.ReaderResult;

public class GraphsonParsedResult extends ReaderResult {

    public GraphsonParsedResult(Map<String, SqlTable> vertices,Map<String, SqlTable> edges) {
        super(vertices,edges);
    }
    
    public GraphsonParsedResult(Map<String, SqlTable> vertices,Map<String, SqlTable> edges,Map<Object, String> vertexLabels) {
        super(vertices,edges,vertexLabels);
    }   

}
