/*
 * Stand-in for the PGQL library's graph query (the library itself can't be used here): what SELECT
 * and modify queries share, from FROM to OFFSET. toString() prints the whole query as PGQL.
 */
package oracle.pgql.lang.ir;

import java.util.ArrayList;
import java.util.List;

import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;

/**
 * Holds the clauses that SELECT and modify queries share and prints them back as PGQL: printFromOn
 * gives one MATCH per path of each graph pattern, with the graph in ON when one is named, and
 * appends the later clauses only when they are present.
 */
public abstract class GraphQuery implements PgqlStatement {
  private SchemaQualifiedName graphName;
  private final List<TableExpression> tableExpressions;
  private final QueryExpression where;
  private final GroupBy groupBy;
  private final QueryExpression having;
  private final List<OrderByElem> orderBy;
  private final QueryExpression limit;
  private final QueryExpression offset;

  protected GraphQuery(SchemaQualifiedName graphName, List<TableExpression> tableExpressions, QueryExpression where,
      GroupBy groupBy, QueryExpression having, List<OrderByElem> orderBy, QueryExpression limit,
      QueryExpression offset) {
    this.graphName = graphName;
    this.tableExpressions = tableExpressions;
    this.where = where;
    this.groupBy = groupBy;
    this.having = having;
    this.orderBy = orderBy;
    this.limit = limit;
    this.offset = offset;
  }

  public abstract QueryType getQueryType();

  public abstract void accept(AbstractQueryExpressionVisitor visitor);

  public SchemaQualifiedName getGraphName() {
    return graphName;
  }

  public void setGraphName(SchemaQualifiedName graphName) {
    this.graphName = graphName;
  }

  public List<TableExpression> getTableExpressions() {
    return tableExpressions;
  }

  public QueryExpression getWhere() {
    return where;
  }

  public GroupBy getGroupBy() {
    return groupBy;
  }

  public QueryExpression getHaving() {
    return having;
  }

  public List<OrderByElem> getOrderBy() {
    return orderBy;
  }

  public QueryExpression getLimit() {
    return limit;
  }

  public QueryExpression getOffset() {
    return offset;
  }

  /**
   * The clauses from FROM on, each MATCH with the query's graph in its ON clause.
   */
  protected String printFromOn() {
    StringBuilder out = new StringBuilder();
    List<String> from = new ArrayList<>();
    String on = graphName == null || graphName.getName() == null ? "" : " ON " + graphName;
    for (TableExpression tableExpression : tableExpressions) {
      if (tableExpression.getTableExpressionType() == TableExpressionType.GRAPH_PATTERN) {
        ((GraphPattern) tableExpression).printPaths().forEach(path -> from.add("MATCH " + path + on));
      } else {
        from.add(tableExpression.toString());
      }
    }
    if (!from.isEmpty()) {
      out.append(" FROM ").append(String.join(", ", from));
    }
    if (where != null) {
      out.append(" WHERE ").append(where);
    }
    if (groupBy != null) {
      out.append(' ').append(groupBy);
    }
    if (having != null) {
      out.append(" HAVING ").append(having);
    }
    if (!orderBy.isEmpty()) {
      out.append(" ORDER BY ").append(PgqlUtils.join(orderBy));
    }
    if (limit != null) {
      out.append(" LIMIT ").append(limit);
    }
    if (offset != null) {
      out.append(" OFFSET ").append(offset);
    }
    return out.toString();
  }
}
