/*
 * Vertex filter naming a column of a result set by that result set's id; it reports
 * isResultSetFilter true and hasExpression false, and its expression stays null.
 */
package oracle.pgx.api.filter.internal;

import com.fasterxml.jackson.annotation.JsonCreator;

import oracle.pgx.api.filter.VertexFilter;
import oracle.pgx.common.IdentifiableResultSet;

public class ResultSetVertexFilter extends VertexFilter implements ResultSetFilter {

  private final String resultSetId;
  private final String columnName;

  @Deprecated
  public ResultSetVertexFilter(IdentifiableResultSet resultSet, String columnName) {
    // Reads only the result set's id and delegates to the id-based constructor.
    this(resultSet.getId(), columnName);
  }

  @JsonCreator
  public ResultSetVertexFilter(String resultSetId, String columnName) {
    super(null);
    this.resultSetId = resultSetId;
    this.columnName = columnName;
  }

  @Override
  public String getResultSetId() {
    return resultSetId;
  }

  @Override
  public String getColumnName() {
    return columnName;
  }

  @Override
  public boolean isResultSetFilter() {
    return true;
  }

  @Override
  public String toString() {
    return "ResultSetVertexFilter(" + resultSetId + ", " + columnName + ")";
  }

  @Override
  public boolean hasExpression() {
    return false;
  }
}
