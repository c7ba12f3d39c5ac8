/*
 * Tests Enhancer, which decides whether a PGQL SELECT can be drawn as a graph and rewrites it with
 * the extra columns a view needs. A fixed GraphInformation describes graph SCOTT.G with one vertex
 * label, one edge label and their properties. Helpers parse each query against G, build an
 * Enhancer, and read refusal reasons or projection column names. The rewritten query is checked
 * for id, label, endpoint, direction and property columns and for re-parsing to the same text.
 */
package oracle.pgx.graphviz.library.enhancer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import oracle.pgql.lang.ir.ExpAsVar;
import oracle.pgql.lang.ir.GraphQuery;
import oracle.pgql.lang.ir.QueryVariable;
import oracle.pgql.lang.ir.SelectQuery;
import oracle.pgx.graphviz.driver.GraphInformation;
import oracle.pgx.graphviz.driver.Property;
import oracle.pgx.graphviz.formatter.Pair;
import oracle.pgx.graphviz.library.PgqlParser;
import oracle.pgx.graphviz.library.QueryEnhancerUtils;

import org.junit.jupiter.api.Test;

class EnhancerTest {

  /** A graph of persons (NAME, AGE) who know each other (SINCE), one label each. */
  static final GraphInformation GRAPH = new GraphInformation() {
    @Override
    public String getSchema() {
      return "SCOTT";
    }

    @Override
    public String getGraphName() {
      return "G";
    }

    @Override
    public Set<Property> getVertexProperties() {
      return properties("NAME", "AGE");
    }

    @Override
    public Set<Property> getEdgeProperties() {
      return properties("SINCE");
    }

    @Override
    public Set<String> getVertexLabels() {
      return Set.of("PERSON");
    }

    @Override
    public Set<String> getEdgeLabels() {
      return Set.of("KNOWS");
    }

    @Override
    public boolean hasVertexLabels() {
      return true;
    }

    @Override
    public boolean hasEdgeLabels() {
      return true;
    }

    // Each vertex and edge carries one label, as the overview comment above says.
    @Override
    public boolean supportsMultipleVertexLabels() {
      return false;
    }

    @Override
    public boolean supportsMultipleEdgeLabels() {
      return false;
    }
  };

  /**
   * A LinkedHashSet keeps the properties in the order given, and every property reports itself as
   * selectable.
   */
  private static Set<Property> properties(String... names) {
    return Arrays.stream(names).map(name -> new Property() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public boolean isSelectable() {
        return true;
      }
    }).collect(Collectors.toCollection(LinkedHashSet::new));
  }

  private static Enhancer enhancer(String query) throws Exception {
    // No schema is passed, so queries without an ON clause are bound to graph G alone.
    return new Enhancer(QueryEnhancerUtils.parseQuery(query, null, "G"), GRAPH, true, false);
  }

  /**
   * Fails the test if the query is accepted, with the query text as the failure message; otherwise
   * returns the reason.
   */
  private static String refusal(String query) throws Exception {
    Pair<Boolean, String> result = enhancer(query).checkIfVisualizable();
    assertFalse(result.getFirst(), query);
    return result.getSecond();
  }

  /**
   * The cast assumes a SELECT query; the names are those of the projection in order.
   */
  private static List<String> columns(GraphQuery query) {
    return ((SelectQuery) query).getProjection().getElements().stream().map(QueryVariable::getName)
        .collect(Collectors.toList());
  }

  @Test
  void checksWhetherAQueryCanBeVisualized() throws Exception {
    // An accepted query comes back with a null reason.
    Pair<Boolean, String> accepted = enhancer("SELECT v, e FROM MATCH (v)-[e]->(w) WHERE v.age > 3").checkIfVisualizable();
    assertTrue(accepted.getFirst());
    assertNull(accepted.getSecond());

    // Aggregates, function calls, nested expressions, expressions over two variables, GROUP BY,
    // DISTINCT and modify queries are each refused with their own reason.
    assertEquals("Cannot visualize query with expression of type AGGR_COUNT in SELECT",
        refusal("SELECT COUNT(*) FROM MATCH (v)"));
    assertEquals("Cannot visualize query with expression of type FUNCTION_CALL in SELECT",
        refusal("SELECT MATCH_NUMBER(v) FROM MATCH (v)"));
    assertTrue(refusal("SELECT id(element_number(v)) FROM MATCH (v)")
        .startsWith("Cannot visualize query with expression of type: ["));
    assertEquals("Cannot visualize query with expression that contains more than one variable.",
        refusal("SELECT v.age + w.age FROM MATCH (v)->(w)"));
    assertEquals("Cannot visualize query with GROUP BY", refusal("SELECT v.age FROM MATCH (v) GROUP BY v.age"));
    assertEquals("Cannot visualize query with DISTINCT", refusal("SELECT DISTINCT v FROM MATCH (v)"));
    assertEquals("Cannot visualize modify queries",
        refusal("INSERT INTO g VERTEX x LABELS (Person) PROPERTIES (x.name = 'Ann')"));
  }

  @Test
  void enhanceAddsTheColumnsOfVerticesEdgesAndPropertyAccesses() throws Exception {
    Enhancer enhancer = enhancer("SELECT v.name, e FROM MATCH (v:Person)-[e:knows]->(w) WHERE v.age > 3");
    Enhancement enhancement = enhancer.enhance();

    // The original header keeps the user's projection, with v.name listed as NAME.
    assertEquals(List.of("NAME", "E"), enhancer.getOriginalHeader());
    List<String> columns = columns(enhancement.getQuery());
    // the property's vertex, and the edge's source and destination
    assertTrue(columns.containsAll(List.of("V_1", "W")), columns.toString());
    // Endpoints follow the arrow: V is the source and W the destination of E.
    assertEquals("V", enhancement.getSourceVertexForEdge("E"));
    assertEquals("W", enhancement.getDestVertexForEdge("E"));
    // Every vertex and edge gets both an id column and a label column in the projection.
    for (String variable : List.of("V", "W", "E")) {
      assertTrue(columns.contains(enhancement.getIdColumn(variable)), variable);
      assertTrue(columns.contains(enhancement.getLabelColumn(variable)), variable);
    }
    assertTrue(columns.contains(enhancement.getEdgeDirection("E")));
    // A directed edge needs no destination marker, so none is given.
    assertNull(enhancement.getIsDestinationOf("E"));
    // each element's other properties, and the selected one marked as such
    List<String> properties = enhancement.getPropertyColumns().stream()
        .map(column -> column.getPropertyName() + (column.isSelected() ? "*" : "")).sorted().collect(Collectors.toList());
    // V and W each get NAME and AGE, E gets SINCE, and only v.name is marked as selected.
    assertEquals(List.of("AGE", "AGE", "NAME", "NAME*", "SINCE"), properties);

    // the printed query reads back to the same columns
    String printed = enhancement.getQuery().toString();
    // The printed enhanced query must parse again, give the same columns and print identically.
    GraphQuery reread = PgqlParser.getParser().parse(printed).getGraphQuery();
    assertNotNull(reread, printed);
    assertEquals(columns, columns(reread));
    assertEquals(printed, reread.toString());
  }

  @Test
  void undirectedEdgesGetTheirDestinationMarked() throws Exception {
    // The undirected edge's anonymous endpoint still gets a generated name in the projection.
    Enhancement enhancement = enhancer("SELECT e FROM MATCH (v)-[e]-()").enhance();
    List<ExpAsVar> projection = enhancement.getProjection();
    String destination = enhancement.getDestVertexForEdge("E");
    assertTrue(projection.stream().anyMatch(element -> element.getName().equals(destination)));
    String marker = enhancement.getIsDestinationOf("E");
    assertNotNull(marker);
    // The marker column calls is_destination_of with the edge and the chosen destination's name
    // and is aliased to the marker name.
    assertTrue(enhancement.getQuery().toString().contains("is_destination_of(E, \"" + destination + "\") AS \"" + marker));
  }
}
