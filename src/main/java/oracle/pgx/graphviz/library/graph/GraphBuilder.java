/*
 * Turns a PGQL result set into a graph of vertices, edges and paths. The constructor maps each
 * projected vertex or edge variable to its property columns. buildGraph then builds edges, then
 * vertices, then paths. Each pass that reads rows repositions the result set at start and reads
 * the same window of rows through iterateOverCells. extractWithCache merges repeated sightings of
 * one element id into a single entity: it overlays selected property values and records every
 * variable name the element was bound to as a group. Endpoint ids, edge direction and endpoint
 * order are read from columns named by the Enhancement.
 */
package oracle.pgx.graphviz.library.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.ResultAccess;
import oracle.pgql.lang.ResultSet;
import oracle.pgql.lang.ir.ExpAsVar;
import oracle.pgql.lang.ir.PgqlUtils;
import oracle.pgql.lang.ir.QueryExpression;
import oracle.pgql.lang.ir.QueryVariable;
import oracle.pgx.graphviz.formatter.Pair;
import oracle.pgx.graphviz.library.enhancer.Enhancement;
import oracle.pgx.graphviz.library.enhancer.EnhancerUtil;
import oracle.pgx.graphviz.library.enhancer.PropertyColumn;

/**
 * A GraphBuilder reads the result set and creates the graph structure.
 */
public class GraphBuilder
{
  @Nonnull
  private final ResultSet rs;
  @Nonnull
  private final Enhancement enhancement;
  /**
   * Row position passed to rs.absolute before every pass over the rows.
   */
  private final int start;
  /**
   * Maximum number of rows read per pass; a negative value reads until the result set is
   * exhausted.
   */
  private final int size;
  // map from a variable name to a set of columns which are properties of that variable
  @Nonnull
  private final Map<String,Set<PropertyColumn>> propertyColumns;
  /**
   * Filled only by buildPaths, and only when the result does not use one row per step.
   */
  @Nonnull
  private final Set<oracle.pgx.graphviz.formatter.Path> paths = new HashSet<>();
  /**
   * Stays empty until buildGraph replaces it; the same holds for edges below.
   */
  @Nonnull
  private Collection<? extends oracle.pgx.graphviz.formatter.Vertex> vertices = Collections.emptySet();
  @Nonnull
  private Collection<? extends oracle.pgx.graphviz.formatter.Edge> edges = Collections.emptySet();
  /**
   * When false, every edge is treated as directed and no direction column is read.
   */
  private final boolean isDirectedSupported;

  public GraphBuilder(@Nonnull ResultSet rs, @Nonnull Enhancement enhancement, int start, int size, boolean isDirectedSupported)
  {
    this.rs = rs;
    this.enhancement = enhancement;
    this.start = start;
    this.size = size;
    this.isDirectedSupported = isDirectedSupported;
    // Must be created before fillPropertyColumns, which writes into it.
    this.propertyColumns = new LinkedHashMap<>();
    fillPropertyColumns(enhancement);
  }

  /**
   * Maps each vertex or edge variable of the projection to the property columns associated with it.
   * Each variable used in the projection is resolved into its base vertex or edge variable.
   */
  private void fillPropertyColumns(Enhancement enhancement)
  {
    // Keys are the projected variables and values their resolved vertex or edge; insertion order
    // decides which projected name receives a shared base's properties.
    Map<QueryVariable,QueryVariable> variableToBaseVertexOrEdge = new LinkedHashMap<>();
    enhancement.getProjection().stream()
      .map(expAsVar -> PgqlUtils.getVariables(expAsVar.getExp()))
      .flatMap(Collection::stream)
      // fills variableToBaseVertexOrEdge
      .forEach(variable -> {
        QueryVariable baseVariable = EnhancerUtil.recursivelyDereference(variable);
        if (baseVariable.getVariableType() == QueryVariable.VariableType.VERTEX || baseVariable.getVariableType() == QueryVariable.VariableType.EDGE)
        {
          variableToBaseVertexOrEdge.put(variable, baseVariable);
          // Every key later put in variableToBaseVertexOrEdge gets a set here, so the get at the
          // add below never returns null.
          propertyColumns.putIfAbsent(variable.getName(), new LinkedHashSet<>());
        }
      });
    for (PropertyColumn propertyColumn : enhancement.getPropertyColumns())
    {
      Set<QueryVariable> variables = PgqlUtils.getVariables(propertyColumn.getExpAsVar().getExp());
      // A column built from several variables, or from none, cannot be tied to one element, so it
      // is skipped.
      if (variables.size() != 1)
      {
        continue;
      }
      QueryVariable baseVariable = getBaseVariable(variables.iterator().next());
      // Null when an alias chain reaches an expression over more or fewer than one variable.
      if (baseVariable == null)
      {
        continue;
      }
      // fill propertyColumns with the correct properties
      for (Map.Entry<QueryVariable,QueryVariable> entry : variableToBaseVertexOrEdge.entrySet())
      {
        // The comparison is by identity, and the break means only the first projected variable
        // with this base gets the column. For example, if n and an alias of n are both projected,
        // only whichever was inserted first does.
        if (entry.getValue() == baseVariable)
        {
          String vertexOrEdgeName = entry.getKey().getName();
          propertyColumns.get(vertexOrEdgeName).add(propertyColumn);
          break;
        }
      }
    }
  }

  /**
   * Follows EXP_AS_VAR aliases that reference exactly one variable down to a vertex or edge. It
   * returns null when an alias expression has zero or several variables, and throws
   * IllegalArgumentException for any other variable type.
   */
  private QueryVariable getBaseVariable(QueryVariable variable)
  {
    QueryVariable.VariableType type = variable.getVariableType();
    switch (type)
    {
    case VERTEX:
    case EDGE:
      return variable;
    case EXP_AS_VAR:
      ExpAsVar expAsVar = (ExpAsVar) variable;
      Set<QueryVariable> variables = PgqlUtils.getVariables(expAsVar.getExp());
      if (variables.size() == 1)
      {
        return getBaseVariable(variables.iterator().next());
      }
      else
      {
        return null;
      }
    default:
      throw new IllegalArgumentException("Unexpected variable type: " + type);
    }
  }

  @Nonnull
  public oracle.pgx.graphviz.formatter.Graph buildGraph() throws ExecutionException
  {
    // Each row-reading pass repositions the result set itself, so no pass depends on where the
    // previous one left off.
    buildEdges();
    buildVertices();
    buildPaths();

    return new Graph(vertices, edges, paths);
  }

  private void buildEdges() throws ExecutionException
  {
    edges = extractWithCache(
      EnhancerUtil.getVariableProjectionsOfVarType(false, true, enhancement.getProjection()).collect(Collectors.toSet()),
      this::createEdge
    );
  }

  private void buildVertices() throws ExecutionException
  {
    vertices = extractWithCache(
      EnhancerUtil.getVariableProjectionsOfVarType(true, false, enhancement.getProjection()).collect(Collectors.toSet()),
      this::createVertex
    );
  }

  private void buildPaths() throws ExecutionException
  {
    if (!enhancement.getSupportsOneRowPerStep())
    {
      // Pairs whose source or destination is anonymous are dropped before any row is read.
      iterateOverCells(
        enhancement.getPaths().filter(p -> !p.getSrc().isAnonymous()).filter(p -> !p.getDst().isAnonymous()).map(p -> new Pair<>(p.getSrc().getName(), p.getDst().getName())).collect(Collectors.toSet()),
        (row, pair) -> {
          String srcIdColumn = enhancement.getIdColumn(pair.getFirst());
          String dstIdColumn = enhancement.getIdColumn(pair.getSecond());
          // If either endpoint has no id column, this row adds no path for that pair.
          if (srcIdColumn == null || dstIdColumn == null)
          {
            return;
          }
          Object src = row.getObject(srcIdColumn);
          Object dst = row.getObject(dstIdColumn);

          paths.add(new Path(src, dst));
        }
      );
    }

  }

  @Nonnull
  private <T extends Entity> Collection<T> extractWithCache(
    @Nonnull Collection<ExpAsVar> cols,
    @Nonnull EntityCreator<T> creator) throws ExecutionException
  {
    // Keyed by element id, so an element seen in many rows or under several variables becomes one
    // entity.
    Map<Object,T> cache = new HashMap<>();

    iterateOverCells(cols, (row, column) -> {
      // The cast requires every column to be a plain variable reference.
      @SuppressWarnings("ConstantConditions")
      String variableName = ((QueryExpression.VarRef)column.getExp()).getVariable().getName();
      Object elementId = row.getObject(enhancement.getIdColumn(variableName));
      if (!cache.containsKey(elementId))
      {
        cache.put(elementId, creator.create(row, variableName, getProperties(variableName, row)));
      }
      else
      {
        // On a later sighting, only selected properties from this row override cached values of
        // the same name, and names absent from the cached entity are not added. Example: cached
        // name=a, age=1 and a selected name=b in this row give name=b, age=1.
        List<oracle.pgx.graphviz.formatter.Property> selectedProperties = getProperties(variableName, row).stream().filter(oracle.pgx.graphviz.formatter.Property::isSelected).collect(Collectors.toList());

        List<oracle.pgx.graphviz.formatter.Property> finalProperties = cache.get(elementId).getProperties().stream().map(
          p -> selectedProperties.stream()
            .filter(np -> np.getName().equals(p.getName()))
            .findAny().orElse(p)
        ).collect(Collectors.toList());

        // The entity is rebuilt from the current row, so its earlier groups are copied into the
        // new one.
        Collection<String> groups = cache.get(elementId).getGroups();
        cache.put(elementId, creator.create(row, variableName, finalProperties));
        cache.get(elementId).getGroups().addAll(groups);
      }

      // Groups accumulate every variable name the element was bound to, for example both n and m.
      cache.get(elementId).getGroups().add(variableName);
    });
    return cache.values();
  }

  @Nonnull
  private List<oracle.pgx.graphviz.formatter.Property> getProperties(@Nonnull String variableName, @Nonnull ResultAccess row) throws PgqlException
  {
    // A variable with no entry yields an empty property list.
    Collection<PropertyColumn> columns = propertyColumns.getOrDefault(variableName, new HashSet<>());
    List<oracle.pgx.graphviz.formatter.Property> properties = new ArrayList<>(columns.size());
    for (PropertyColumn propertyColumn : columns)
    {
      oracle.pgx.graphviz.formatter.Property property = Property.fromPropertyColumn(propertyColumn, row);
      // fromPropertyColumn returns null for a null cell, and that property is left out.
      if (property != null)
      {
        properties.add(property);
      }
    }
    return properties;
  }

  @Nonnull
  private Vertex createVertex(@Nonnull ResultAccess r, @Nonnull String name, @Nonnull List<oracle.pgx.graphviz.formatter.Property> properties) throws PgqlException
  {
    Collection<String> labels = getLabels(r, name, enhancement.getGraph().supportsMultipleVertexLabels());

    return Vertex.fromResult(
      r.getObject(enhancement.getIdColumn(name)),
      labels,
      properties);
  }

  @Nonnull
  private Edge createEdge(@Nonnull ResultAccess r, @Nonnull String name, @Nonnull List<oracle.pgx.graphviz.formatter.Property> properties) throws PgqlException
  {
    // Throws NullPointerException if the enhancement knows no endpoint for this edge.
    String srcVertex = Objects.requireNonNull(enhancement.getSourceVertexForEdge(name));
    String dstVertex = Objects.requireNonNull(enhancement.getDestVertexForEdge(name));

    Object src = r.getObject(enhancement.getIdColumn(srcVertex));
    Object dest = r.getObject(enhancement.getIdColumn(dstVertex));

    // A true value in the direction column means directed, so its negation marks the edge
    // undirected.
    boolean undirected = this.isDirectedSupported
                         ? !r.getBoolean(Objects.requireNonNull(enhancement.getEdgeDirection(name)))
                         : false;

    String isDestinationColumn = enhancement.getIsDestinationOf(name);
    // For a directed edge, a false is-destination value means the matched destination is the real
    // source, so the endpoints are swapped. Undirected edges keep the matched order.
    if (!undirected && isDestinationColumn != null)
    {
      boolean correctDestination = r.getBoolean(isDestinationColumn);

      if (!correctDestination)
      {
        Object swap = dest;
        dest = src;
        src = swap;
      }
    }

    Collection<String> labels = getLabels(r, name, enhancement.getGraph().supportsMultipleEdgeLabels());

    return Edge.fromResult(
      r.getObject(enhancement.getIdColumn(name)),
      src,
      dest,
      undirected,
      labels,
      properties);
  }

  @Nonnull
  private Collection<String> getLabels(@Nonnull ResultAccess r, @Nonnull String name,
      boolean supportsMultipleLabels) throws PgqlException
  {
    // Without a label column, the element gets an empty label set.
    String labelColumn = enhancement.getLabelColumn(name);
    if (labelColumn == null) {
      return Collections.emptySet();
    }

    if (supportsMultipleLabels)
    {
      // This reads a label collection with getVertexLabels for edges as well as vertices.
      return r.getVertexLabels(labelColumn);
    }
    else
    {
      // Only one label is read, as a string.
      return Collections.singleton(r.getString(labelColumn));
    }
  }

  private <T> void iterateOverCells(@Nonnull Collection<T> columns, @Nonnull BiConsumer<ResultAccess, T> consumer)
    throws ExecutionException
  {
    // An empty column set skips repositioning and reading entirely.
    if (columns.isEmpty()) {
      return;
    }

    try
    {
      rs.absolute(start);
      // With size 10, at most 10 rows are read after start; with size -1, reading continues until
      // next returns false.
      for (int idx = 0; (size < 0 || idx < size) && rs.next(); idx++)
      {
        for (T column : columns)
        {
          // Every column is handed to the consumer for each row.
          consumer.consume(rs, column);
        }
      }
    }
    catch (PgqlException e)
    {
      // Wrapped because the lambdas may throw PgqlException, while buildGraph declares only
      // ExecutionException.
      throw new ExecutionException(e);
    }
  }

  /**
   * Lets extractWithCache build either vertices or edges, through createVertex or createEdge.
   */
  @FunctionalInterface
  private interface EntityCreator<T>
  {
    @Nonnull
    T create(ResultAccess row, String name, List<oracle.pgx.graphviz.formatter.Property> properties) throws PgqlException;
  }

  /**
   * Unlike java.util.function.BiConsumer, it may throw PgqlException, which iterateOverCells
   * wraps.
   */
  @FunctionalInterface
  private interface BiConsumer<T, U>
  {
    void consume(T t, U u) throws PgqlException;
  }
}
