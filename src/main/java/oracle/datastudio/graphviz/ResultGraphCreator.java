package oracle.datastudio.graphviz;

import javax.annotation.Nonnull;

import oracle.pgx.graphviz.formatter.EnhancedResultSet;

/**
 * Takes PGX analytics result and converts it into a ResultGraph.
 *
 */
public interface ResultGraphCreator {
  /**
   *
   * @param enhancedResultSet The enhanced result from running a PGX query
   * @param start Returned results start offset
   * @param size Returned results size
   * @return ResultGraph
   */
  public <T> T fromEnhancedResultSet(@Nonnull EnhancedResultSet enhancedResultSet,
                                     int start,
                                     int size);
}
