/*
 * Holds a PGQL SELECT query plus the graph's metadata, and records the extra projection columns
 * (ids, labels, directedness, is_destination_of, properties) that enhancers append to that query.
 * Each add method appends a generated column to the query's live projection list and stores a
 * mapping from the variable name to the generated column name. The matching getters look these
 * mappings up so that code reading results can find the columns, and they return null when nothing
 * was added for a variable. Generated names are kept distinct from the names already projected by
 * appending a counter. The query must be a SelectQuery, because the projection is reached through
 * that cast.
 */
package oracle.pgx.graphviz.library.enhancer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import oracle.pgql.lang.ir.ExpAsVar;
import oracle.pgql.lang.ir.GraphPattern;
import oracle.pgql.lang.ir.GraphQuery;
import oracle.pgql.lang.ir.QueryExpression;
import oracle.pgql.lang.ir.QueryPath;
import oracle.pgql.lang.ir.QueryVariable;
import oracle.pgql.lang.ir.SelectQuery;
import oracle.pgql.lang.ir.TableExpression;
import oracle.pgql.lang.ir.VertexPairConnection;
import oracle.pgx.graphviz.driver.GraphInformation;
import oracle.pgx.graphviz.driver.Property;

public class Enhancement {

    /**
     * Edge variable name to its source vertex variable name; addEdgeMapping fills this map and the
     * destination map together.
     */
    private final @Nonnull Map<String, String> edgeToSrcVertexMapping = new HashMap<>();
    private final @Nonnull Map<String, String> edgeToDestVertexMapping = new HashMap<>();
    /**
     * Variable name to the generated label column name.
     */
    private final @Nonnull Map<String, String> varToLabelMapping = new HashMap<>();
    private final @Nonnull Map<String, String> varToIdMapping = new HashMap<>();
    /**
     * Edge variable name to its is_directed column; this stays empty unless isDirectedSupported is
     * true.
     */
    private final Map<String, String> edgeToIsDirected = new HashMap<>();
    private final Map<String, String> edgeToIsDestinationMapping = new HashMap<>();
    private final @Nonnull Set<PropertyColumn> propertyColumns = new HashSet<>();

    private final @Nonnull GraphQuery query;
    private final @Nonnull GraphInformation graph;
    private final List<ExpAsVar> projectionOfEdgesAndVertices;
    private final boolean isDirectedSupported;
    private final boolean supportsOneRowPerStep;

    Enhancement(
            @Nonnull GraphQuery query,
            @Nonnull GraphInformation graph,
            boolean isDirectedSupported,
            boolean supportsOneRowPerStep) {
        this.query = query;
        this.graph = graph;
        this.isDirectedSupported = isDirectedSupported;
        this.supportsOneRowPerStep = supportsOneRowPerStep;

        projectionOfEdgesAndVertices = new ArrayList<>();

        // Projections that already exist as property accesses are registered as selected property
        // columns before any enhancer appends its own columns.
        getProjection().stream()
                .filter(expAsVar -> expAsVar.getExp().getExpType() == QueryExpression.ExpressionType.PROP_ACCESS)
                .map(expAsVar -> createPropertyColumn(expAsVar, true))
                .forEach(propertyColumns::add);
    }

    /**
     * Builds functionName(argument) AS a fresh column; for example, variable e with "label" gives
     * e_label_1, or e_label_2 if e_label_1 is already projected.
     */
    private static @Nonnull ExpAsVar createFunctionExpression(
            @Nonnull Enhancement enhancement,
            @Nonnull QueryVariable argument,
            @Nonnull String functionName) {
        QueryExpression funArg = new QueryExpression.VarRef(argument);
        QueryExpression fun = new QueryExpression.FunctionCall(functionName, Collections.singletonList(funArg));
        String columnName = makeUnique(argument.getName() + "_" + functionName, enhancement.getProjectedVariableNames());
        return new ExpAsVar(fun, columnName, false);
    }

    /**
     * The column name is derived from the first argument only; for example, edge e, vertex v and
     * "is_destination_of" give e_is_destination_of_1.
     */
    private static ExpAsVar createBiFunctionExpression(
            @Nonnull Enhancement enhancement,
            @Nonnull QueryVariable argument1,
            @Nonnull QueryVariable argument2,
            @Nonnull String functionName) {

        QueryExpression funArg1 = new QueryExpression.VarRef(argument1);
        QueryExpression funArg2 = new QueryExpression.VarRef(argument2);
        QueryExpression fun =
                new QueryExpression.FunctionCall(functionName, Arrays.asList(funArg1, funArg2));
        String columnName =
                makeUnique(argument1.getName() + "_" + functionName, enhancement.getProjectedVariableNames());
        return new ExpAsVar(fun, columnName, false);
    }

    /**
     * The counter is always appended, even when the base name is free, and it rises until the name
     * is not in others; for example, with others {x_1, x_2}, base x yields x_3.
     */
    private static @Nonnull String makeUnique(@Nonnull String variable, @Nonnull Collection<String> others) {
        String attempt;
        int counter = 1;
        do {
            attempt = variable + "_" + counter;
            counter++;
        } while (others.contains(attempt));
        return attempt;
    }

    public @Nonnull GraphQuery getQuery() {
        return query;
    }

    /**
     * Returns the query's own element list, so the add methods below change the query in place.
     */
    public @Nonnull List<ExpAsVar> getProjection() {
        return ((SelectQuery) query).getProjection().getElements();
    }

    public @Nonnull GraphInformation getGraph() {
        return graph;
    }

    public boolean getSupportsOneRowPerStep() {
        return supportsOneRowPerStep;
    }

    void addEdgeMapping(@Nonnull String edge, @Nonnull String src, @Nonnull String dst) {
        edgeToSrcVertexMapping.put(edge, src);
        edgeToDestVertexMapping.put(edge, dst);
    }

    public @Nullable String getSourceVertexForEdge(@Nonnull String edge) {
        return edgeToSrcVertexMapping.get(edge);
    }

    public @Nullable String getDestVertexForEdge(@Nonnull String edge) {
        return edgeToDestVertexMapping.get(edge);
    }

    /**
     * Only the first call for a variable name adds a column; later calls are ignored even if they
     * pass a different function name.
     */
    void addLabelsToQuery(@Nonnull QueryVariable var, String functionName) {
        if (!varToLabelMapping.containsKey(var.getName())) {
            ExpAsVar funExp = createFunctionExpression(this, var, functionName);
            getProjection().add(funExp);
            varToLabelMapping.put(var.getName(), funExp.getName());
        }
    }

    public @Nullable String getLabelColumn(@Nonnull String edgeOrVertex) {
        return varToLabelMapping.get(edgeOrVertex);
    }

    /**
     * Adds an id(var) column once per variable name, and later calls for the same name are
     * ignored.
     */
    void addIdToQuery(@Nonnull QueryVariable var) {
        if (!varToIdMapping.containsKey(var.getName())) {
            ExpAsVar funExp = createFunctionExpression(this, var, "id");
            varToIdMapping.put(var.getName(), funExp.getName());
            getProjection().add(funExp);
        }
    }

    /**
     * When is_directed is unsupported, nothing is added and getEdgeDirection returns null for that
     * edge.
     */
    void addDirectionToEdge(@Nonnull QueryVariable queryVar) {
        if (isDirectedSupported) {
            ExpAsVar funExp = createFunctionExpression(this, queryVar, "is_directed");
            getProjection().add(funExp);
            edgeToIsDirected.put(queryVar.getName(), funExp.getName());
        }
    }

    public String getEdgeDirection(@Nonnull String edge) {
        return edgeToIsDirected.get(edge);
    }

    public void addIsDestinationOf(@Nonnull QueryVariable edge, @Nonnull QueryVariable queryDestinationVertex) {
        // The name is generated before the check because the check compares against it; the column
        // is skipped if the edge already has a mapping or if the generated name is already a
        // mapped value.
        ExpAsVar funExp = createBiFunctionExpression(this, edge, queryDestinationVertex, "is_destination_of");
        if (edgeToIsDestinationMapping.containsKey(edge.getName())
                || edgeToIsDestinationMapping.containsValue(funExp.getName())) {
            return;
        }
        getProjection().add(funExp);
        edgeToIsDestinationMapping.put(edge.getName(), funExp.getName());
    }

    public String getIsDestinationOf(@Nonnull String edge) {
        return edgeToIsDestinationMapping.get(edge);
    }

    public @Nullable String getIdColumn(@Nonnull String edgeOrVertex) {
        return varToIdMapping.get(edgeOrVertex);
    }

    /**
     * addExpAsVar is false when the expression is already in the projection; selected is stored in
     * the PropertyColumn unchanged.
     */
    void addPropertyColumn(@Nonnull ExpAsVar exp, boolean addExpAsVar, boolean selected) {
        if (addExpAsVar) {
            getProjection().add(exp);
        }
        propertyColumns.add(createPropertyColumn(exp, selected));
    }

    private PropertyColumn createPropertyColumn(ExpAsVar expAsVar, boolean selected) {
        // resolve the underlying property access and see if the graph has a matching property name.
        // If so use it.
        QueryVariable baseVariable = EnhancerUtil.recursivelyDereference(expAsVar);
        if (baseVariable.getVariableType() == QueryVariable.VariableType.EXP_AS_VAR
                && ((ExpAsVar) baseVariable).getExp().getExpType() == QueryExpression.ExpressionType.PROP_ACCESS) {
            ExpAsVar baseExpAsVar = (ExpAsVar) baseVariable;
            QueryExpression.PropertyAccess propertyAccess = (QueryExpression.PropertyAccess) baseExpAsVar.getExp();
            String propertyReference = propertyAccess.getPropertyName();
            // Any variable that is not of type VERTEX is looked up among the edge properties.
            Set<Property> properties = propertyAccess.getVariable().getVariableType() == QueryVariable.VariableType.VERTEX
                    ? graph.getVertexProperties()
                    : graph.getEdgeProperties();
            Set<String> propertyNames =
                    properties.stream().map(Property::getName).collect(Collectors.toSet());
            // The reference written in the query is matched against the graph's property names of
            // the chosen kind; when no match is found, the raw reference is used as the fallback.
            String propertyName = EnhancerUtil.getPropertyNameFromReference(propertyNames, propertyReference);
            if (propertyName == null) {
                // use propertyReference as fallback
                propertyName = propertyReference;
            }
            return new PropertyColumn(expAsVar, propertyName, selected);
        } else {
            // For a base that is not a property access, such as id(n) AS x, the column is named
            // after the projection alias, which here is x.
            return new PropertyColumn(expAsVar, expAsVar.getName(), selected);
        }
    }

    public @Nonnull Set<PropertyColumn> getPropertyColumns() {
        return propertyColumns;
    }

    public @Nonnull <T extends QueryExpression> Stream<T> getProjectionsOfType(@Nonnull Class<T> expressionType) {
        return EnhancerUtil.getProjectionsFromQueryOfType(getQuery(), expressionType);
    }

    public @Nonnull Stream<ExpAsVar> getExpsAsVar() {

        return getProjection().stream();
    }

    public @Nonnull Set<String> getProjectedVariableNames() {
        return EnhancerUtil.getProjectedVariableNamesFromQuery(getQuery());
    }

    /**
     * Retrieve all paths that are available in the entire query graph pattern.
     */
    public @Nonnull Stream<QueryPath> getPaths() {
        // A set is used so that a path reached more than once is kept only once.
        Set<QueryPath> result = new HashSet<>();

        for (TableExpression tableExpression : query.getTableExpressions()) {
            switch (tableExpression.getTableExpressionType()) {
                case GRAPH_PATTERN:
                    GraphPattern graphPattern = (GraphPattern) tableExpression;
                    // Within a graph pattern, only connections of type PATH are collected; edges
                    // and other connection types are skipped.
                    for (VertexPairConnection connection : graphPattern.getConnections()) {
                        if (connection.getVariableType() == QueryVariable.VariableType.PATH) {
                            result.add((QueryPath) connection);
                        }
                    }
                    break;
                case DERIVED_TABLE:
                    // Derived tables are not searched, so paths inside them are not returned.
                    break;
                default:
                    // Any other table expression type stops the lookup with an exception instead
                    // of silently returning partial results.
                    throw new UnsupportedOperationException(
                            "Unsupported table expression " + tableExpression.getTableExpressionType());
            }
        }
        return result.stream();
    }
}
