/*
 * Holds two child filters combined under a UNION or INTERSECTION type. GraphFilter.union and
 * intersect build the concrete subclasses, and fromTypeAndFilters maps a type back onto those
 * calls, so a type plus two children rebuilds the same kind of node. Equality compares class, type
 * and both children, so nested trees compare structurally.
 */
package oracle.pgx.api.filter;

import java.util.Objects;

import oracle.pgx.common.util.ErrorMessages;

/**
 * Represents an operation on two graph filters
 * 
 */
public abstract class BinaryGraphFilterOperation extends GraphFilter {

  private final GraphFilter leftFilter;
  private final GraphFilter rightFilter;

  protected BinaryGraphFilterOperation(FilterType type, GraphFilter leftFilter,
      GraphFilter rightFilter) {
    super(type);
    this.leftFilter = leftFilter;
    this.rightFilter = rightFilter;
  }

  public final GraphFilter getLeftFilter() {
    return leftFilter;
  }

  public final GraphFilter getRightFilter() {
    return rightFilter;
  }

  @Override
  public String toString() {
    // Prints e.g. "union( A, B )" for a FilterUnion, using the lower-cased type name and each
    // child's own toString, so nested filters print recursively.
    return getType().toString().toLowerCase() +
        "( " + leftFilter + ", " + rightFilter + " )";
  }

  @Override
  public final BinaryGraphFilterOperation asBinaryGraphFilterOperation() {
    return this;
  }

  @Override
  public final boolean isBinaryOperation() {
    return true;
  }

  public static GraphFilter fromTypeAndFilters(FilterType type, GraphFilter leftFilter,
      GraphFilter rightFilter) {
    // Any type other than UNION or INTERSECTION, such as EDGE, throws IllegalArgumentException; a
    // null type throws NullPointerException at the switch.
    switch (type) {
      case UNION:
        return leftFilter.union(rightFilter);

      case INTERSECTION:
        return leftFilter.intersect(rightFilter);

      default:
        throw new IllegalArgumentException(ErrorMessages.getMessage("NOT_A_BINARY_FILTER_OP", type.toString().toLowerCase()));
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
    BinaryGraphFilterOperation that = (BinaryGraphFilterOperation) o;
    return Objects.equals(leftFilter, that.leftFilter) &&
        Objects.equals(rightFilter, that.rightFilter);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), leftFilter, rightFilter);
  }
}
