/*
 * Holds two values fixed at construction and gives them value semantics: equality and hash both
 * come from the pair of values, so pairs work as map keys or set members.
 */
package oracle.pgx.common;

import java.util.Objects;

/**
 * Two values; equal when both values are equal.
 */
public class ImmutablePair<A, B> {
  private final A first;
  private final B second;

  public ImmutablePair(A first, B second) {
    this.first = first;
    this.second = second;
  }

  public A getFirst() {
    return first;
  }

  public B getSecond() {
    return second;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The instanceof check lets a subclass instance, such as the formatter's Pair, equal a plain
    // pair holding the same values.
    if (!(o instanceof ImmutablePair)) {
      return false;
    }
    ImmutablePair<?, ?> other = (ImmutablePair<?, ?>) o;
    return Objects.equals(first, other.first) && Objects.equals(second, other.second);
  }

  @Override
  public int hashCode() {
    return Objects.hash(first, second);
  }

  @Override
  public String toString() {
    return "(" + first + ", " + second + ")";
  }
}
