/*
 * Holds what a reader produces: vertex and edge tables keyed by label, plus a map from vertex id
 * to its label. The writer uses that map to resolve edge endpoints. The constructors and setters
 * store the given map references directly. The two-argument constructor leaves verticesLabels
 * null, so it must be supplied through the setter before a writer builds its edge block.
 */
package oracle.pg.imports.parser;

import java.util.Map;

import oracle.pg.imports.db.SqlTable;

public abstract class ReaderResult {

    protected Map<String, SqlTable> vertices;
    protected Map<String, SqlTable> edges;
    protected Map<Object, String> verticesLabels;

    public ReaderResult(Map<String, SqlTable> vertices, Map<String, SqlTable> edges) {
        this.vertices = vertices;
        this.edges = edges;
        this.verticesLabels = null;
    }
    
    public ReaderResult(Map<String, SqlTable> vertices, Map<String, SqlTable> edges,Map<Object, String> verticesLabels) {
        this.vertices = vertices;
        this.edges = edges;
        this.verticesLabels = verticesLabels;
    }
    
    public Map<Object, String> getVerticesLabels() {
		return verticesLabels;
	}

	public void setVerticesLabels(Map<Object, String> verticesLabels) {
		this.verticesLabels = verticesLabels;
	}

    public Map<String, SqlTable> getVertices() {
        return vertices;
    }

    public void setVertices(Map<String, SqlTable> vertices) {
        this.vertices = vertices;
    }

    public Map<String, SqlTable> getEdges() {
        return edges;
    }

    public void setEdges(Map<String, SqlTable> edges) {
        this.edges = edges;
    }
}
