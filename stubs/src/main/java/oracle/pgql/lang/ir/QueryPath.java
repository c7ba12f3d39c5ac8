/*
 * Stand-in for the PGQL library's path variable (the library itself can't be used here). The
 * stand-in parser reads no path patterns; the type is here for the code that inspects queries.
 */
package oracle.pgql.lang.ir;

import java.util.List;

import oracle.pgql.lang.ir.unnest.RowsPerMatch;
import oracle.pgql.lang.util.AbstractQueryExpressionVisitor;

public class QueryPath extends VertexPairConnection {
  private final List<VertexPairConnection> connections;
  private final RowsPerMatch rowsPerMatch;

  public QueryPath(String name, boolean anonymous, QueryVertex src, QueryVertex dst, Direction direction,
      List<VertexPairConnection> connections, RowsPerMatch rowsPerMatch) {
    super(name, anonymous, src, dst, direction);
    this.connections = connections;
    this.rowsPerMatch = rowsPerMatch;
  }

  public List<VertexPairConnection> getConnections() {
    return connections;
  }

  public RowsPerMatch getRowsPerMatch() {
    return rowsPerMatch;
  }

  @Override
  public VariableType getVariableType() {
    return VariableType.PATH;
  }

  @Override
  public void accept(AbstractQueryExpressionVisitor visitor) {
    visitor.visit(this);
    connections.forEach(connection -> connection.accept(visitor));
  }
}
