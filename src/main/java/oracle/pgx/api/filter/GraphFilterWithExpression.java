/*
 * Base for vertex and edge filters that keep an expression string alongside their type.
 * hasExpression reports true and asGraphFilterWithExpression returns the object itself, so callers
 * reach the expression without casts.
 */
package oracle.pgx.api.filter;

import java.util.Objects;

import oracle.pgx.common.util.ErrorMessages;

public abstract class GraphFilterWithExpression extends GraphFilter {

  private final String filterExpression;

  protected GraphFilterWithExpression(FilterType type, String filterExpression) {
    super(type);
    // The expression is not checked here and may be null; the result-set and collection subclasses
    // pass null.
    this.filterExpression = filterExpression;
  }

  public final String getFilterExpression() {
    return filterExpression;
  }

  @Override
  public final GraphFilterWithExpression asGraphFilterWithExpression() {
    return this;
  }

  @Override
  public boolean hasExpression() {
    return true;
  }

  public static GraphFilterWithExpression fromTypeAndExpression(FilterType type, String filterExpression) {
    // Rebuilds a filter from its type and expression, e.g. (VERTEX, "true") yields a plain
    // VertexFilter; any other type throws.
    switch (type) {
      case EDGE:
        return new EdgeFilter(filterExpression);
      case VERTEX:
        return new VertexFilter(filterExpression);
      default:
        throw new IllegalArgumentException(ErrorMessages.getMessage("NO_EXPRESSION_FILTER", type.toString().toLowerCase()));
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    GraphFilterWithExpression that = (GraphFilterWithExpression) o;
    return Objects.equals(filterExpression, that.filterExpression);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), filterExpression);
  }
}
