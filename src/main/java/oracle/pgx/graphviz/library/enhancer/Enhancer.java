package oracle.pgx.graphviz.library.enhancer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import oracle.pgql.lang.ir.DerivedTable;
import oracle.pgql.lang.ir.Direction;
import oracle.pgql.lang.ir.ExpAsVar;
import oracle.pgql.lang.ir.GraphPattern;
import oracle.pgql.lang.ir.GraphQuery;
import oracle.pgql.lang.ir.QueryEdge;
import oracle.pgql.lang.ir.QueryExpression;
import oracle.pgql.lang.ir.QueryPath;
import oracle.pgql.lang.ir.QueryType;
import oracle.pgql.lang.ir.QueryVariable;
import oracle.pgql.lang.ir.SelectQuery;
import oracle.pgql.lang.ir.TableExpression;
import oracle.pgql.lang.ir.TableExpressionType;
import oracle.pgql.lang.ir.VertexPairConnection;
import oracle.pgql.lang.ir.unnest.OneRowPerStep;
import oracle.pgql.lang.ir.unnest.RowsPerMatch;
import oracle.pgql.lang.ir.unnest.RowsPerMatchType;
import oracle.pgx.common.MutableInteger;
import oracle.pgx.graphviz.driver.GraphInformation;
import oracle.pgx.graphviz.driver.Property;
import oracle.pgx.graphviz.formatter.Pair;

/**
 * The Enhancer enhances a query by converting it into another query, which meets all requirements for visualizing the
 * query.
 *
 * <p>The entry point is {@link #enhance()}. This method calls several functions which perform the enhancement step by
 * step.
 */
public class Enhancer {
  @Nonnull
  private final GraphQuery query;
  @Nonnull
  private final GraphInformation graph;

  /**
   * Contains the variable names of the projected variables of the original query, or an empty list if it is not a
   * select query.
   */
  @Nonnull
  private final List<String> originalHeader;

  private final boolean isDirectedSupported;
  private final boolean supportsOneRowPerStep;

  /**
   * Creates the Enhancer for the given query.
   *
   * @param query query to enhance
   * @param graph graph on which the query runs
   * @param isDirectedSupported if directed graphs are supported
   * @param supportsOneRowPerStep if one row per step is supported
   */
  public Enhancer(@Nonnull GraphQuery query, @Nonnull GraphInformation graph,
      boolean isDirectedSupported, boolean supportsOneRowPerStep) {
    this.query = query;
    this.graph = graph;
    this.isDirectedSupported = isDirectedSupported;
    this.supportsOneRowPerStep = supportsOneRowPerStep;
    if (query.getQueryType() == QueryType.SELECT) {
      SelectQuery selectQuery = (SelectQuery) query;
      // The names are copied before enhance() appends columns, so this header keeps only the
      // user's original columns in their order.
      this.originalHeader = selectQuery.getProjection().getElements().stream().map(QueryVariable::getName)
          .collect(Collectors.toList());
    } else {
      this.originalHeader = new ArrayList<>();
    }
  }

  public GraphQuery getQuery() {
    return query;
  }

  /**
   * Adds the base vertices and edges referenced by each property access to the projection, so that the underlying
   * vertex or edge of a property can be obtained.
   *
   * @param query query to enhance.
   * @param graph a graph.
   * @return an instance of {@link WithAllBaseEntitiesOfPropAccess} which encapsulates the result.
   */
  @Nonnull
  private static WithAllBaseEntitiesOfPropAccess addBaseEntitiesOfPropAccess(@Nonnull GraphQuery query,
      @Nonnull GraphInformation graph, boolean isDirectedSupported, boolean supportsOneRowPerStep) {
    // The Enhancement is created before the projection is modified; every later step mutates the
    // same query through it.
    Enhancement enhancement = new Enhancement(query, graph, isDirectedSupported, supportsOneRowPerStep);

    // The counter starts at 1 and is shared by every added alias, so suffixes never repeat within
    // one enhancement.
    MutableInteger counter = new MutableInteger(1);

    SelectQuery selectQuery = (SelectQuery) query;
    List<ExpAsVar> propertyAccessesAsVars = new ArrayList<>();
    for (ExpAsVar expAsVar : selectQuery.getProjection().getElements()) {
      QueryVariable var = EnhancerUtil.recursivelyDereference(expAsVar);
      if (var.getVariableType() == QueryVariable.VariableType.EXP_AS_VAR) {
        ExpAsVar baseExpAsVar = (ExpAsVar) var;
        QueryExpression.ExpressionType type = baseExpAsVar.getExp().getExpType();
        if (type == QueryExpression.ExpressionType.PROP_ACCESS
            || type == QueryExpression.ExpressionType.ALL_PROPERTIES) {
          propertyAccessesAsVars.add(expAsVar);
        }
      }
    }

    // Candidates are collected first because adding base entities appends to the same projection
    // list being scanned.
    propertyAccessesAsVars.stream()
        .forEach(p -> addBaseEntityOfPropAccess(selectQuery, counter, p));

    return new WithAllBaseEntitiesOfPropAccess(enhancement);
  }

  private static QueryVariable addBaseEntityOfPropAccess(SelectQuery query, MutableInteger counter,
      ExpAsVar propertyAccessAsVar) {
    QueryExpression exp = propertyAccessAsVar.getExp();

    switch (exp.getExpType()) {
      case PROP_ACCESS: {
        QueryExpression.PropertyAccess propertyAccess = (QueryExpression.PropertyAccess) exp;
        QueryVariable var = propertyAccess.getVariable();
        return createExpAsVarForBaseEntity(query, counter, var);
      }
      case ALL_PROPERTIES: {
        QueryExpression.AllProperties allProperties = (QueryExpression.AllProperties) exp;
        QueryVariable var = allProperties.getVarRef().getVariable();
        return createExpAsVarForBaseEntity(query, counter, var);
      }
      case VARREF: {
        QueryExpression.VarRef varRef = (QueryExpression.VarRef) exp;
        ExpAsVar nestedPropertyAccessAsVar = (ExpAsVar) varRef.getVariable();

        // find subquery which contains the (ExpAsVar) variable
        for (TableExpression tableExpression : query.getTableExpressions()) {
          if (tableExpression.getTableExpressionType() == TableExpressionType.DERIVED_TABLE) {
            DerivedTable derivedTable = (DerivedTable) tableExpression;
            SelectQuery subquery = derivedTable.getQuery();
            // Matching is by identity of the projected ExpAsVar object, so the reference must
            // point to the exact element of the subquery projection.
            if (subquery.getProjection().getElements().contains(nestedPropertyAccessAsVar)) {
              QueryVariable baseEntity =
                  addBaseEntityOfPropAccess(subquery, counter, nestedPropertyAccessAsVar);
              ExpAsVar expAsVar = new ExpAsVar(new QueryExpression.VarRef(baseEntity),
                  baseEntity.getName() + "_" + counter.getAndIncrement(), false);
              query.getProjection().getElements().add(expAsVar);
              return expAsVar;
            }
          }
        }

        // Reached when no derived table projects the referenced variable; a VARREF can only be
        // resolved through a subquery.
        throw new IllegalStateException(
            "Variable " + varRef + " not defined in any of the subqueries");
      }
      default:
        throw new IllegalArgumentException(exp.getExpType() + " not expected");
    }
  }

  private static ExpAsVar createExpAsVarForBaseEntity(SelectQuery query, MutableInteger counter,
      QueryVariable var) {
    // reuse the projection if the variable is already projected
    for (ExpAsVar expAsVar : query.getProjection().getElements()) {
      if (expAsVar.getExp().getExpType() == QueryExpression.ExpressionType.VARREF) {
        QueryExpression.VarRef varRef = (QueryExpression.VarRef) expAsVar.getExp();
        if (varRef.getVariable().getName().equals(var.getName())) {
          return expAsVar;
        }
      }
    }

    ExpAsVar expAsVar = new ExpAsVar(new QueryExpression.VarRef(var),
        var.getName() + "_" + counter.getAndIncrement(), false);
    query.getProjection().getElements().add(expAsVar);
    return expAsVar;
  }

  /**
   * Checks if the query is visualizable and returns the result together with an optional error message.
   *
   * <p>NOTE: this method must be called before the query is enhanced through {@link #enhance()}.
   *
   * @return a pair containing a boolean value and an optional error message
   */
  @Nonnull
  public Pair<Boolean, String> checkIfVisualizable() {
    return QueryChecker.checkIfVisualizable(query);
  }

  /**
   * @return Original column titles.
   */
  @Nonnull
  public List<String> getOriginalHeader() {
    return this.originalHeader;
  }

  /**
   * Enhances a query by making it suitable for visualization and returns the enhancement result which contains the
   * necessary information for computing the retrieved results.
   *
   * <p>NOTE: It is assumed that the enhancer is given a query which is visualizable. To check if it is visualizable, use
   * {@link #checkIfVisualizable()}.
   *
   * @return an Enhancement which contains the necessary information for computing the retrieved results
   */
  @Nonnull
  public Enhancement enhance() {
    // The check must run on the unmodified query; with assertions disabled nothing is checked
    // here.
    assert checkIfVisualizable().getFirst();
    return addBaseEntitiesOfPropAccess(this.query, this.graph, this.isDirectedSupported, this.supportsOneRowPerStep)
        // Expand the source and destination vertices of the projected edges.
        .expandEdges()
        // Adds missing properties to query, because we want to show all vertex/edge properties in the Graph View.
        .addRemainingProperties()
        // Adds labels function (e.g. label(expr)) for each vertex/edge accessible in the query
        // (i.e. even for those not annotated with label(expr)).
        // Adds ID functions (e.g. id(expr)) for each vertex/edge.
        .addLabelsAndIds()
        // Add direction property for edges.
        .addEdgeDirection()
        // Add, for each undirected edge, a property indicating which vertex is the destination of the edge.
        .addIsDestinationForUndirectedQuery()
        // Return an Enhancement
        .get();
  }

  private static class WithAllBaseEntitiesOfPropAccess {
    @Nonnull
    final Enhancement enhancement;

    private WithAllBaseEntitiesOfPropAccess(@Nonnull Enhancement enhancement) {
      this.enhancement = enhancement;
    }

    @Nonnull
    private WithExpandedEdges expandEdges() {
      SelectQuery query = (SelectQuery) this.enhancement.getQuery();

      List<QueryExpression.VarRef> edgeRefsToExpand = new ArrayList<>();
      for (ExpAsVar expAsVar : query.getProjection().getElements()) {
        QueryExpression exp = expAsVar.getExp();
        if (exp.getExpType() != QueryExpression.ExpressionType.VARREF) {
          continue;
        }

        // unwrap variable
        QueryVariable var = EnhancerUtil.recursivelyDereference(expAsVar);

        if (var.getVariableType() == QueryVariable.VariableType.EDGE) {
          edgeRefsToExpand.add((QueryExpression.VarRef) exp);
        }
      }

      for (QueryExpression.VarRef edgeRef : edgeRefsToExpand) {
        Pair<QueryVariable, QueryVariable> edgeSourcePlusDestination = this.expandEdge(query, edgeRef);
        this.enhancement.addEdgeMapping(
            edgeRef.getVariable().getName(),
            edgeSourcePlusDestination.getFirst().getName(),
            edgeSourcePlusDestination.getSecond().getName());
      }
      return new WithExpandedEdges(this.enhancement);
    }

    /**
     * Expands edges in the query.
     *
     * @param query The query in which to look for edges to expand.
     * @param edgeRef The reference of the edge that needs to be expanded.
     *
     * @return Mapping edge -> (vertex_src, vertex_dst).
     */
    private Pair<QueryVariable, QueryVariable> expandEdge(SelectQuery query, QueryExpression.VarRef edgeRef) {
      String edgeName = edgeRef.getVariable().getName();
      for (TableExpression tableExpression : query.getTableExpressions()) {
        Pair<QueryVariable, QueryVariable> sourceAndDestination = this.tryExpandEdge(query, tableExpression, edgeName);
        if (sourceAndDestination != null) {
          return sourceAndDestination;
        }
      }
      throw new IllegalStateException("Edge " + edgeName + " is not defined by any of the table expressions");
    }

    private Pair<QueryVariable, QueryVariable> tryExpandEdge(SelectQuery query, TableExpression tableExpression, String edgeName) {
      switch (tableExpression.getTableExpressionType()) {
        case GRAPH_PATTERN: {
          GraphPattern graphPattern = (GraphPattern) tableExpression;
          for (VertexPairConnection connection : graphPattern.getConnections()) {

            switch (connection.getVariableType()) {
              case EDGE: {
                QueryEdge edge = (QueryEdge) connection;
                if (edge.getName().equals(edgeName)) {
                  // expand the source and destination vertices of the edge in the query such that the Graph View can
                  // show information on the source and destination when hovering an over edge
                  QueryVariable source = this.expandVertex(query, edge.getSrc());
                  QueryVariable destination = this.expandVertex(query, edge.getDst());

                  // For a plain edge pattern the edge's own source and destination are taken as
                  // written, so the pair order is (source, destination) regardless of the arrow
                  // direction used in the pattern.
                  return new Pair<>(source, destination);
                }
                break;
              }
              case PATH: {
                QueryPath path = (QueryPath) connection;

                RowsPerMatch rowsPerMatch = path.getRowsPerMatch();
                // Only ONE ROW PER STEP paths bind a per-step edge variable that can be projected;
                // other rows-per-match types fall through and the next connection is tried.
                if (rowsPerMatch.getRowsPerMatchType() == RowsPerMatchType.ONE_ROW_PER_STEP) {
                  OneRowPerStep oneRowPerStep = (OneRowPerStep) rowsPerMatch;
                  QueryEdge edge = oneRowPerStep.getEdge();
                  if (!edge.getName().equals(edgeName)) {
                    break;
                  }

                  // since in a path we can have destination vertex before source vertex, we need
                  // to be careful when generating edge mappings. This information can be obtained from
                  // the VertexPairConnections.
                  boolean edgesAreIncoming = path.getConnections().get(0).getDirection() == Direction.INCOMING;
                  // expand source and destination vertices (needed to show vertex information in the Graph View)
                  QueryVariable source = this.expandVertex(query, edgesAreIncoming
                      ? oneRowPerStep.getVertex2() : oneRowPerStep.getVertex1());
                  QueryVariable destination = this.expandVertex(query, edgesAreIncoming
                      ? oneRowPerStep.getVertex1() : oneRowPerStep.getVertex2());

                  return new Pair<>(source, destination);
                }
                // other rows-per-match types are skipped
                break;
              }
              default:
                throw new IllegalStateException(connection.getVariableType() + " not expected");
            }
          }
          break;
        }
        case DERIVED_TABLE: {
          DerivedTable derivedTable = (DerivedTable) tableExpression;
          SelectQuery nestedQuery = derivedTable.getQuery();

          // find edgeRef referenced in projection of nested query
          QueryExpression.VarRef varRefToExpand = null;
          for (ExpAsVar expAsVar : nestedQuery.getProjection().getElements()) {
            if (expAsVar.getName().equals(edgeName)) {
              // The cast assumes the nested projection aliases the edge by a plain variable
              // reference; any other expression under the same name throws ClassCastException.
              varRefToExpand = (QueryExpression.VarRef) expAsVar.getExp();
              break;
            }
          }

          if (varRefToExpand != null) {
            // Recursion descends one derived-table level per call until a graph pattern defines
            // the edge; the returned vertices are projected in the nested query and then
            // re-projected here so they are visible at this level.
            Pair<QueryVariable, QueryVariable> sourceAndDestination = this.expandEdge(nestedQuery, varRefToExpand);
            // the source and destination vertices were expanded in the nested query only, so they also need to be
            // expanded in this query to be available here
            QueryVariable source = this.expandVertex(query, sourceAndDestination.getFirst());
            QueryVariable destination = this.expandVertex(query, sourceAndDestination.getSecond());
            return new Pair<>(source, destination);
          }
          break;
        }
        default:
          // Any table expression type other than a graph pattern or derived table aborts the whole
          // enhancement.
          throw new UnsupportedOperationException(query.getTableExpressions() + " not supported");
      }

      // Null tells expandEdge to try the next table expression; it throws only after every one
      // returned null.
      return null;
    }

    private QueryVariable expandVertex(@Nonnull GraphQuery query, @Nonnull QueryVariable vertex) {
      // mark vertex as non-anonymous so that it can be projected
      vertex.setAnonymous(false);

      // A vertex already projected under its name is reused as is, so expanding two edges that
      // share an endpoint adds that vertex only once.
      if (!EnhancerUtil.getProjectedVariableNamesFromQuery(query).contains(vertex.getName())) {
        ExpAsVar expAsVar = new ExpAsVar(
            new QueryExpression.VarRef(vertex),
            vertex.getName(),
            true);
        ((SelectQuery) query).getProjection().getElements().add(expAsVar);
        return expAsVar;
      }

      return vertex;
    }
  } // class WithAllBaseEntitiesOfPropAccess

  private static class WithExpandedEdges {
    @Nonnull private final Enhancement enhancement;

    private WithExpandedEdges(@Nonnull Enhancement enhancement) {
      this.enhancement = enhancement;
    }

    @Nonnull
    private static Set<String> getAllowedPropertyNames(@Nonnull Collection<Property> props) {
      return props.stream().filter(Property::isSelectable).map(Property::getName)
          .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    private String generateUniqueAlias(int counter) {
      return "_ora_var_" + counter;
    }

    /**
     * Add properties that are not already queried (e.g. <a.p>) to the query, so that all properties of an edge/vertex
     * are available.
     *
     * @return An instance of {@link WithAllProperties}, which represents a state where this step has been performed.
     */
    @Nonnull
    private WithAllProperties addRemainingProperties() {
      Set<String> allVertexProperties =
          getAllowedPropertyNames(this.enhancement.getGraph().getVertexProperties());
      Set<String> allEdgeProperties =
          getAllowedPropertyNames(this.enhancement.getGraph().getEdgeProperties());

      MutableInteger aliasCounter = new MutableInteger(1);

      // find all projections whose base variable is a vertex or an edge
      Map<ExpAsVar, QueryVariable> vertexOrEdgeToBaseVariable =
          new HashMap<>();
      for (ExpAsVar expAsVar : this.enhancement.getProjection()) {
        QueryVariable baseVariable = EnhancerUtil.recursivelyDereference(expAsVar);
        QueryVariable.VariableType variableType = baseVariable.getVariableType();
        if (variableType == QueryVariable.VariableType.VERTEX
            || variableType == QueryVariable.VariableType.EDGE) {
          vertexOrEdgeToBaseVariable.put(expAsVar, baseVariable);
        }
      }

      Set<ExpAsVar> projectionsToAdd = new HashSet<>();
      for (Map.Entry<ExpAsVar, QueryVariable> entry : vertexOrEdgeToBaseVariable.entrySet()) {
        ExpAsVar vertexOrEdgeAsVar = entry.getKey();
        QueryVariable baseVariable = entry.getValue();
        QueryVariable.VariableType variableType = baseVariable.getVariableType();
        Set<String> referencedProperties = new HashSet<>();

        for (ExpAsVar potentialPropAccessAsVar : this.enhancement.getProjection()) {
          QueryVariable potentialBasePropAccessAsVar = EnhancerUtil.recursivelyDereference(potentialPropAccessAsVar);
          if (potentialBasePropAccessAsVar.getVariableType() == QueryVariable.VariableType.EXP_AS_VAR) {
            ExpAsVar basePropAccessAsVar = (ExpAsVar) potentialBasePropAccessAsVar;
            if (basePropAccessAsVar.getExp().getExpType() == QueryExpression.ExpressionType.PROP_ACCESS) {

              // we have an expression of type <a.age AS 1>;
              // we need to get the base variable of the PropertyAccess, i.e. <a>
              // in order to compare it to baseVariable
              QueryExpression.PropertyAccess propertyAccess = (QueryExpression.PropertyAccess) basePropAccessAsVar.getExp();
              QueryVariable baseVariableFromPropertyAccess = EnhancerUtil.recursivelyDereference(propertyAccess, true);

              // Reference equality is used: a property access counts only when it dereferences to
              // the very same variable object.
              if (baseVariableFromPropertyAccess == baseVariable) {
                // yes, PropertyAccess e.g. <a.age>
                String propertyName = propertyAccess.getPropertyName();
                referencedProperties.add(propertyName);
              }
            }
          }
        }

        QueryExpression.VarRef varRef = (QueryExpression.VarRef) vertexOrEdgeAsVar.getExp();
        Set<String> nonReferencedProperties = getNonReferencedProperties(variableType == QueryVariable.VariableType.VERTEX
            ? allVertexProperties : allEdgeProperties, referencedProperties);

        nonReferencedProperties.stream()
            .map(p -> new QueryExpression.PropertyAccess(varRef.getVariable(), p))
            .map(pa -> new ExpAsVar(pa, this.generateUniqueAlias(aliasCounter.getAndIncrement()), false))
            .forEach(p -> projectionsToAdd.add(p));
      }

      // Add all property accesses which were not already requested by the user, without projecting them to the result
      projectionsToAdd.stream().forEach(candidate -> this.enhancement.addPropertyColumn(candidate, true, false));

      List<ExpAsVar> expAsVarsToAdd = this.enhancement.getExpsAsVar()
          .filter(candidate -> {
            // skip projections that are of type VERTEX or EDGE
            QueryVariable variable = EnhancerUtil.recursivelyDereference(candidate.getExp(), true);

            // A null dereference result means the expression has no base variable, such as a
            // literal or function, and it is kept.
            return variable == null
                || (variable.getVariableType() != QueryVariable.VariableType.VERTEX
                && variable.getVariableType() != QueryVariable.VariableType.EDGE);
          })
          .filter(candidate -> {
            // skip AllProperties projections
            return candidate.getExp().getExpType() != QueryExpression.ExpressionType.ALL_PROPERTIES;
          })
          .collect(Collectors.toList());

      // NOTE: the expressions are collected first because adding them modifies the projection that is iterated over
      expAsVarsToAdd.forEach(candidate -> this.enhancement.addPropertyColumn(
          candidate,
          false,
          true));

      return new WithAllProperties(this.enhancement);
    }

    private Set<String> getNonReferencedProperties(Set<String> properties, Set<String> propertyReferences) {
      Set<String> result = new LinkedHashSet<>(properties);
      for (String propertyReference : propertyReferences) {
        // we need to get the property name from the propertyReference; e.g. return 'age' if 'a.age' is provided
        String propertyName = EnhancerUtil.getPropertyNameFromReference(properties, propertyReference);
        if (propertyName != null) {
          result.remove(propertyName);
        }
      }
      return result;
    }

  } // class WithExpandedEdges

  /**
   * This class represents a state of {@link Enhancement} where all remaining property accesses have been added to the
   * query.
   */
  private static class WithAllProperties {
    @Nonnull private final Enhancement enhancement;

    /**
     * @param enhancement {@link Enhancement} to be kept inside this object.
     */
    private WithAllProperties(@Nonnull Enhancement enhancement) {
      this.enhancement = enhancement;
    }

    /**
     * Add ID and label information for each vertex/edge accessible in the query (i.e. even for those not annotated with
     * label(expr)).
     */
    @Nonnull
    private WithEdgeDirection addLabelsAndIds() {
      Consumer<ExpAsVar> visitVariable = (ExpAsVar expAsVar) -> {
        // Only variable projections reach here, so the cast to VarRef holds for every visited
        // entry.
        QueryVariable var = ((QueryExpression.VarRef) expAsVar.getExp()).getVariable();

        // add ID function (e.g. id(expr)) for each variable.
        this.enhancement.addIdToQuery(var);

        GraphInformation graph = this.enhancement.getGraph();
        // Labels are chosen by the dereferenced base type, but the label function is applied to
        // the projected variable itself.
        QueryVariable dereferenced = var.getVariableType() == QueryVariable.VariableType.EXP_AS_VAR
            ? EnhancerUtil.recursivelyDereference(var) : var;
        if (dereferenced.getVariableType() == QueryVariable.VariableType.VERTEX
            && graph.hasVertexLabels()) {
          addLabelsToQuery(var, graph.supportsMultipleVertexLabels());
        } else if (dereferenced.getVariableType() == QueryVariable.VariableType.EDGE
            && graph.hasEdgeLabels()) {
          addLabelsToQuery(var, graph.supportsMultipleEdgeLabels());
        }
      };

      List<ExpAsVar> projection = this.enhancement.getProjection();

      // visit all vertices and edges
      EnhancerUtil.getVariableProjectionsOfVarType(true, true, projection)
          .collect(Collectors.toList())
          .forEach(v -> visitVariable.accept(v));

      return new WithEdgeDirection(this.enhancement);
    }

    private void addLabelsToQuery(QueryVariable var, boolean supportsMultipleLabels) {
      String functionName = getLabelFunctionName(supportsMultipleLabels);
      this.enhancement.addLabelsToQuery(var, functionName);
    }

    private static String getLabelFunctionName(boolean supportsMultipleLabels) {
      if (supportsMultipleLabels) {
        // Graphs with multiple labels per entity use "labels"; otherwise the single-label "label"
        // function is used.
        return "labels";
      } else {
        return "label";
      }
    }
  } // class WithAllProperties

  /**
   * Adds the direction of each projected edge to the query.
   */
  private static class WithEdgeDirection {
    @Nonnull private final Enhancement enhancement;

    private WithEdgeDirection(Enhancement enhancement) {
      this.enhancement = enhancement;
    }

    private WithIsDestinationForUndirectedQueries addEdgeDirection() {
      List<QueryVariable> edgesToAddIsDirectedFunctionFor = new ArrayList<>();
      for (ExpAsVar expAsVar : this.enhancement.getProjection()) {
        if (EnhancerUtil.recursivelyDereference(expAsVar).getVariableType() == QueryVariable.VariableType.EDGE) {
          QueryExpression.VarRef varRef = (QueryExpression.VarRef) expAsVar.getExp();
          edgesToAddIsDirectedFunctionFor.add(varRef.getVariable());
        }
      }

      // Edges are collected before adding direction columns, since adding them changes the
      // projection being iterated.
      edgesToAddIsDirectedFunctionFor.stream()
          .forEach(e -> this.enhancement.addDirectionToEdge(e));

      return new WithIsDestinationForUndirectedQueries(this.enhancement);
    }
  }

  /**
   * Adds, for each undirected edge and its destination vertex, a column indicating that the vertex is the destination
   * of the edge.
   */
  private static class WithIsDestinationForUndirectedQueries {
    @Nonnull private final Enhancement enhancement;

    private WithIsDestinationForUndirectedQueries(Enhancement enhancement) {
      this.enhancement = enhancement;
    }

    private WithLabels addIsDestinationForUndirectedQuery() {
      List<Pair<QueryVariable, QueryVariable>> edgeVertexPairsForAddingIsDestination = new ArrayList<>();
      for (ExpAsVar expAsVar : this.enhancement.getProjection()) {
        QueryVariable variable = EnhancerUtil.recursivelyDereference(expAsVar);
        if (variable.getVariableType() == QueryVariable.VariableType.EDGE) {
          QueryEdge baseEdge = (QueryEdge) variable;
          // An edge is skipped only when it is directed and has a direction; an edge with a null
          // direction is treated as undirected.
          if (baseEdge.isDirected() && baseEdge.getDirection() != null) {
            continue; // we are only interested when edge is undirected
          }
          QueryVariable edge = ((QueryExpression.VarRef) expAsVar.getExp()).getVariable();

          // The destination name comes from the edge mapping recorded in expandEdges, so this step
          // must run after it.
          String destinationName = this.enhancement.getDestVertexForEdge(edge.getName());

          // find the projected variable that refers to the destination vertex
          for (ExpAsVar otherExpAsVar : this.enhancement.getProjection()) {
            if (otherExpAsVar.getExp().getExpType() == QueryExpression.ExpressionType.VARREF) {
              QueryExpression.VarRef varRef = (QueryExpression.VarRef) otherExpAsVar.getExp();
              if (varRef.getVariable().getName().equals(destinationName)) {
                // Every projected reference with the destination's name is paired, so a
                // destination projected twice gets two markers.
                edgeVertexPairsForAddingIsDestination.add(new Pair<>(edge, varRef.getVariable()));
              }
            }
          }
        }
      }

      // Markers are added after the scan so the projection is not modified while it is iterated.
      for (Pair<QueryVariable, QueryVariable> edgeVertexPair : edgeVertexPairsForAddingIsDestination) {
        this.enhancement.addIsDestinationOf(edgeVertexPair.getFirst(), edgeVertexPair.getSecond());
      }

      return new WithLabels(this.enhancement);
    }
  }

  /**
   * Final state which holds the completed enhancement.
   */
  private static class WithLabels {
    @Nonnull private final Enhancement enhancement;

    private WithLabels(@Nonnull Enhancement enhancement) {
      this.enhancement = enhancement;
    }

    @Nonnull
    private Enhancement get() {
      return this.enhancement;
    }
  } // class WithLabels
}
