/*
 * Parses PGQL text, rejects invalid queries, decides which schema and graph name the query runs on
 * and writes that name into the query. parseQuery calls addGraphNameToQueryAndSubqueries as its
 * last step, and the visitor fills only names that are null, so graphs named explicitly in the
 * query or its subqueries are kept.
 */
package oracle.pgx.graphviz.library;

import java.util.Optional;

import javax.annotation.Nonnull;

import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.PgqlResult;
import oracle.pgql.lang.ir.GraphQuery;
import oracle.pgql.lang.ir.QueryType;
import oracle.pgql.lang.ir.SchemaQualifiedName;
import oracle.pgql.lang.ir.SelectQuery;
import oracle.pgql.lang.ir.modify.InsertClause;
import oracle.pgql.lang.ir.modify.Modification;
import oracle.pgql.lang.ir.modify.ModificationType;
import oracle.pgql.lang.ir.modify.ModifyQuery;
import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;
import oracle.pgx.graphviz.library.misc.MalformedQueryException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryEnhancerUtils {

  private static Logger LOG = LoggerFactory.getLogger(QueryEnhancerUtils.class);

  /**
   * The super.visit calls continue the walk into nested expressions, so subqueries get the same
   * default graph name.
   */
  public static void addGraphNameToQueryAndSubqueries(GraphQuery query, SchemaQualifiedName graphName) {
    LOG.debug("Adding graph name to query and subqueries, schema qualified name {}", graphName);
    query.accept(new AbstractQueryExpressionVisitor() {

      @Override
      public void visit(SelectQuery query) {
        if (query.getGraphName() == null) {
          query.setGraphName(graphName);
        }
        super.visit(query);
      }

      @Override
      public void visit(ModifyQuery query) {

        if (query.getGraphName() == null) {
          query.setGraphName(graphName);
        }

        // INSERT clauses carry their own target graph, separate from the query's ON name, so each
        // one is filled on its own.
        for (Modification modification : query.getModifications()) {

          if (modification.getModificationType() == ModificationType.INSERT) {
            // casting should succeed thanks to the condition
            InsertClause insertClause = (InsertClause) modification;
            if (insertClause.getGraphName() == null) {
              insertClause.setGraphName(graphName);
            }
          }
        }

        super.visit(query);
      }
    });
  }


  @Nonnull
  public static GraphQuery parseQuery(@Nonnull String query, String schema, String graphName)
      throws PgqlException, MalformedQueryException {
    PgqlResult parseResult = PgqlParser.getParser().parse(query);
    if (!parseResult.isQueryValid()) {
      throw new MalformedQueryException(parseResult);
    }

    // Starts from the arguments, then lets names written in the query win: for a MODIFY the first
    // INSERT's target, otherwise the query's ON clause.
    String graphNameToBeUsed = null;
    String schemaToBeUsed = null;

    GraphQuery graphQuery = parseResult.getGraphQuery();

    if (graphName != null) {
      graphNameToBeUsed = graphName;
    }

    if (schema != null) {
      schemaToBeUsed = schema;
    }

    // A MODIFY without any INSERT, such as a DELETE-only query, keeps the arguments as they are
    // and is not checked for a missing graph name here.
    if (graphQuery.getQueryType() == QueryType.MODIFY) {

      ModifyQuery modifyQuery = (ModifyQuery) graphQuery;

      Optional<Modification> firstInsert =
          modifyQuery.getModifications().stream().filter(modification -> modification.getModificationType() == ModificationType.INSERT)
              .findFirst();

      if (firstInsert.isPresent()) {
        InsertClause insertClause = (InsertClause) firstInsert.get();
        if (insertClause.getGraphName() == null || insertClause.getGraphName().getName() == null) {
          throw new IllegalArgumentException("Missing INTO or ON clause: graph name is not provided");
        }

        // The INSERT's schema replaces the schema argument even when it is null, so a schema
        // argument is dropped when the INSERT names an unqualified graph.
        schemaToBeUsed = insertClause.getGraphName().getSchemaName();

        graphNameToBeUsed = insertClause.getGraphName().getName();
      }

    } else {
      if (graphQuery.getGraphName() != null) {
        schemaToBeUsed = graphQuery.getGraphName().getSchemaName();
        graphNameToBeUsed = graphQuery.getGraphName().getName();
      } else if (graphNameToBeUsed == null) {
        throw new IllegalArgumentException("Missing ON clause: graph name is not provided");
      }
    }


    LOG.debug("Schema to be used on query and subqueries {}", schemaToBeUsed);
    LOG.debug("Graph name to be used on query and subqueries {}", graphNameToBeUsed);

    addGraphNameToQueryAndSubqueries(graphQuery, new SchemaQualifiedName(schemaToBeUsed, graphNameToBeUsed));
    return graphQuery;
  }


}
