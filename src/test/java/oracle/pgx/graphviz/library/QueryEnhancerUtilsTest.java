/*
 * Checks how QueryEnhancerUtils.parseQuery attaches a graph to a PGQL query given a fallback
 * schema and graph name. A SELECT without an ON clause gets the given names, while an explicit ON
 * clause, or the INTO clause of an INSERT, takes precedence. Unquoted identifiers come out
 * upper-cased, and missing graph names or unresolved variables raise exceptions.
 */
package oracle.pgx.graphviz.library;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.pgql.lang.ir.GraphQuery;
import oracle.pgql.lang.ir.modify.InsertClause;
import oracle.pgql.lang.ir.modify.ModifyQuery;
import oracle.pgx.graphviz.library.misc.MalformedQueryException;

import org.junit.jupiter.api.Test;

class QueryEnhancerUtilsTest {

  @Test
  void selectTakesTheGraphOfItsOnClauseOrElseTheGivenOne() throws Exception {
    // The query has no ON clause, so SCOTT.G is attached and printed, with unquoted names
    // upper-cased.
    GraphQuery query = QueryEnhancerUtils.parseQuery("SELECT v FROM MATCH (v)", "SCOTT", "G");
    assertEquals("SCOTT", query.getGraphName().getSchemaName());
    assertEquals("G", query.getGraphName().getName());
    assertEquals("SELECT V FROM MATCH (V) ON SCOTT.G", query.toString());

    // The explicit ON clause wins over SCOTT and G; unquoted hr becomes HR, while quoted "social"
    // keeps its case.
    query = QueryEnhancerUtils.parseQuery("SELECT v FROM MATCH (v) ON hr.\"social\"", "SCOTT", "G");
    assertEquals("HR", query.getGraphName().getSchemaName());
    assertEquals("social", query.getGraphName().getName());

    // Without an ON clause and with no graph name given, parsing fails.
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
        () -> QueryEnhancerUtils.parseQuery("SELECT v FROM MATCH (v)", "SCOTT", null));
    assertEquals("Missing ON clause: graph name is not provided", e.getMessage());
    // An unknown variable in WHERE is a MalformedQueryException, which the assignment shows to be
    // an IllegalArgumentException.
    e = assertThrows(MalformedQueryException.class,
        () -> QueryEnhancerUtils.parseQuery("SELECT v FROM MATCH (v) WHERE w.age > 3", null, "G"));
    assertTrue(e.getMessage().contains("unresolved variable W"), e.getMessage());
  }

  @Test
  void insertTakesTheGraphOfItsIntoClause() throws Exception {
    // An INSERT parses to a ModifyQuery, hence the cast.
    ModifyQuery query = (ModifyQuery) QueryEnhancerUtils.parseQuery(
        "INSERT INTO hr.g EDGE e BETWEEN a AND b LABELS (knows) FROM MATCH (a), MATCH (b) WHERE id(a) = ?",
        "SCOTT", "OTHER");
    // The INTO graph HR.G replaces the given SCOTT and OTHER.
    assertEquals("HR", query.getGraphName().getSchemaName());
    assertEquals("G", query.getGraphName().getName());
    assertEquals("G", ((InsertClause) query.getModifications().get(0)).getGraphName().getName());
    // Every MATCH gets the INTO graph as its ON clause, and the WHERE condition is printed in
    // parentheses.
    assertEquals("INSERT INTO HR.G EDGE E BETWEEN A AND B LABELS ( KNOWS ) FROM MATCH (A) ON HR.G, "
        + "MATCH (B) ON HR.G WHERE (id(A) = ?)", query.toString());

    // A bare INSERT is rejected even though graph G is given, because it has neither INTO nor ON.
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
        () -> QueryEnhancerUtils.parseQuery("INSERT VERTEX v LABELS (Person)", null, "G"));
    assertEquals("Missing INTO or ON clause: graph name is not provided", e.getMessage());

    // without an INSERT, the given graph is used
    GraphQuery update = QueryEnhancerUtils.parseQuery("UPDATE v SET (v.age = 4) FROM MATCH (v)", null, "G");
    // No schema is given and none is in the query, so the schema stays null and only ON G is
    // printed.
    assertNull(update.getGraphName().getSchemaName());
    assertEquals("UPDATE V SET ( V.AGE = 4 ) FROM MATCH (V) ON G", update.toString());
  }
}
