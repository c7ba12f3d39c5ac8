/*
 * Operation kinds named for query steps such as vertex and edge matches, grouping, ordering,
 * limits and data changes.
 */
package oracle.pgx.common.types;

public enum OperationType {
  RootVertexMatch,
  ConstantVertexMatch,
  Subquery,
  SubqueryRootVertexMatch,
  NeighborMatch,
  Reachability,
  CommonNeighborMatch,
  EdgeMatch,
  Having,
  GroupBy,
  OrderBy,
  OrderByLimitOffset,
  LimitOffset,
  CartesianProduct,
  Update,
  Delete,
  Insert,
  Projection,
  Where
}
