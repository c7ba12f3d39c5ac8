/*
 * Stand-in for the PGQL library's completion context (the library itself can't be used here): what
 * the caller knows of its graphs. A null graph name means the graph the query is written for.
 */
package oracle.pgql.lang.editor.completion;

import java.util.List;

public interface PgqlCompletionContext {
  List<String> getGraphNames();

  List<String> getVertexProperties(String graphName);

  List<String> getEdgeProperties(String graphName);

  List<String> getVertexLabels(String graphName);

  List<String> getEdgeLabels(String graphName);
}
