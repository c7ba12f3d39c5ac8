package oracle.pgx.common.util.function;

import java.util.function.BiConsumer;

/**
 * A BiConsumer whose body may throw a checked exception; {@link #accept} passes unchecked ones on
 * and wraps the others in a RuntimeException.
 */
@FunctionalInterface
public interface BiConsumerWithException<A, B, E extends Throwable> extends BiConsumer<A, B> {

  void acceptWithException(A a, B b) throws E;

  @Override
  default void accept(A a, B b) {
    try {
      acceptWithException(a, b);
    } catch (RuntimeException | Error e) {
      throw e;
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }
  }
}
