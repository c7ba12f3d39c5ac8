package oracle.pgx.common.util;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import oracle.pgx.common.util.function.BiConsumerWithException;

/**
 * Static utility methods on iterables/iterators.
 */
public final class PairIterators {

    private PairIterators() {

    }

    /**
     * Like BiConsumer, but also receives the zero-based position of the pair.
     */
    public interface IndexedBiConsumer<A, B> {
        void accept(long index, A a, B b);
    }

    /**
     * Applies an {@link IndexedBiConsumer} to pairs of elements traversed simultaneously in iterable pairs. If
     * the sizes of the iterables do not match, it returns the not yet exhausted iterator.
     *
     * @param iterableA first iterable containing first elements of the pairs
     * @param iterableB second iterable containing second elements of the pairs
     * @param consumer to apply to each pair of elements in the two iterators and the index of the values
     * @return leftover iterator in case of size mismatch or empty optional
     * @param <A> type of the  elements in the first iterables
     * @param <B> type of the elements in the second iterables
     */
    public static <A, B> Optional<Iterator<?>> forEachPairIndexed(
            Iterable<A> iterableA, Iterable<B> iterableB,
            IndexedBiConsumer<A, B> consumer) {
        return forEachPairIndexed(iterableA.iterator(), iterableB.iterator(), consumer);
    }

    /**
     * Applies an {@link IndexedBiConsumer} to pairs of elements traversed simultaneously in iterators. If the
     * sizes of the iterators do not match, it returns the not yet exhausted iterator.
     *
     * @param iteratorA first iterator containing first elements of the pairs
     * @param iteratorB second iterator containing second elements of the pairs
     * @param consumer to apply to each pair of elements in the two iterators and the index of the values
     * @return leftover iterator in case of size mismatch or empty optional
     * @param <A> type of the  elements in the first iterators
     * @param <B> type of the elements in the second iterators
     */
    public static <A, B> Optional<Iterator<?>> forEachPairIndexed(
            Iterator<A> iteratorA, Iterator<B> iteratorB,
            IndexedBiConsumer<A, B> consumer) {
        // Indices count only the pairs passed to the consumer, so they run from 0 to the shorter
        // length minus one.
        long i = 0;
        while (iteratorA.hasNext() && iteratorB.hasNext()) {
            consumer.accept(i++, iteratorA.next(), iteratorB.next());
        }
        // Both exhausted means the lengths matched; both still having elements cannot happen here,
        // because the loop only stops once one runs out.
        if (iteratorA.hasNext() == iteratorB.hasNext()) {
            return Optional.empty();
        }
        // The returned iterator is already positioned just past the last consumed element, so
        // callers can read or report the leftovers directly.
        return iteratorA.hasNext() ? Optional.of(iteratorA) : Optional.of(iteratorB);
    }

    /**
     * Applies a {@link BiConsumer} to pairs of elements traversed simultaneously in iterable pairs. If
     * the sizes of the iterables do not match, it returns the not yet exhausted iterator.
     *
     * @param iterableA first iterable containing the first elements of the pairs
     * @param iterableB second iterable containing the second elements of the pairs
     * @param consumer to apply to each pair of elements in the two iterators
     * @return leftover iterator in case of size mismatch or empty optional
     * @param <A> type of the  elements in the first iterables
     * @param <B> type of the elements in the second iterables
     */
    public static <A, B> Optional<Iterator<?>> forEachPair(
            Iterable<A> iterableA, Iterable<B> iterableB,
            BiConsumer<A, B> consumer) {
        return forEachPair(iterableA.iterator(), iterableB.iterator(), consumer);
    }

    /**
     * Applies a {@link BiConsumer} to pairs of elements traversed simultaneously in iterators. If the
     * sizes of the iterators do not match, it returns the not yet exhausted iterator.
     *
     * @param iteratorA first iterator containing the first elements of the pairs
     * @param iteratorB second iterator containing the second elements of the pairs
     * @param consumer to apply to each pair of elements in the two iterators
     * @return leftover iterator in case of size mismatch or empty optional
     * @param <A> type of the  elements in the first iterators
     * @param <B> type of the elements in the second iterators
     */
    public static <A, B> Optional<Iterator<?>> forEachPair(
            Iterator<A> iteratorA, Iterator<B> iteratorB,
            BiConsumer<A, B> consumer) {
        while (iteratorA.hasNext() && iteratorB.hasNext()) {
            consumer.accept(iteratorA.next(), iteratorB.next());
        }
        if (iteratorA.hasNext() == iteratorB.hasNext()) {
            return Optional.empty();
        }
        return iteratorA.hasNext() ? Optional.of(iteratorA) : Optional.of(iteratorB);
    }

    /**
     * Applies a {@link BiConsumer} to pairs of elements traversed simultaneously in streams. If the
     * sizes of the streams do not match, it returns the not yet exhausted iterator.
     *
     * @param streamA first stream containing the first elements of the pairs
     * @param streamB second stream containing the second elements of the pairs
     * @param consumer to apply to each pair of elements in the two streams
     * @return leftover iterator in case of size mismatch or empty optional
     * @param <A> type of the  elements in the first stream
     * @param <B> type of the elements in the second stream
     */
    public static <A,B> Optional<Iterator<?>> forEachPair(Stream<A> streamA, Stream<B> streamB, BiConsumer<A, B> consumer) {
        // Both streams are consumed through their iterators, so neither can be reused afterwards,
        // even when a leftover iterator is returned.
        return forEachPair(streamA.iterator(), streamB.iterator(), consumer);
    }

    /**
     * For each combination of a and b in the cartesian product of iterableA and iterableB apply
     * consumer.
     */
    public static <A, B> void forEachCombination(
            Iterable<A> iterableA, Iterable<B> iterableB,
            BiConsumerWithException<A, B, ? extends Throwable> consumer) {
        // Iterates iterableB once per element of iterableA, so iterableB must hand out a fresh
        // iterator on each call.
        iterableA.forEach(
                a -> iterableB.forEach(
                        b -> consumer.accept(a, b)
                )
        );
    }

    public static <A, B> void forEachCombination(
            Stream<A> streamA, Supplier<Stream<B>> streamBSupplier,
            BiConsumerWithException<A, B, ? extends Throwable> consumer) {
        // Stream B is re-created from the supplier for every element of A, because a stream can be
        // traversed only once; stream A is wrapped as a one-shot Iterable and is traversed once.
        forEachCombination(streamA::iterator, () -> streamBSupplier.get().iterator(), consumer);
    }

    /**
     * For each combination of a and b in the cartesian product of listA and listB apply mapper and
     * collect {@code R}.
     */
    public static <A, B, R> Stream<R> mapEachCombination(
            List<A> listA,
            List<B> listB,
            BiFunction<A, B, R> mapper
    ) {
        // The indices are {indexA, indexB}, with indexA varying fastest; for two elements in A and
        // three in B, the order is (0,0), (1,0), (0,1), (1,1), (0,2), (1,2).
        final int[] indices = new int[] {0, 0};
        // The same array is mutated and returned, so each mapped element must read the indices
        // before the next step; the sequential map right after iterate does that.
        UnaryOperator<int[]> incrementIndex = index -> {
            index[0]++;
            // If listA is empty, this check is never reached, because the limit is 0 and no
            // element is produced.
            if (index[0] == listA.size()) {
                index[0] = 0;
                index[1]++;
            }
            return index;
        };

        // The int product can overflow for very large lists; the limit stops iteration before an
        // index past listB's end is read.
        return Stream.iterate(indices, incrementIndex)
                .limit(listA.size() * listB.size())
                .map(index -> mapper.apply(listA.get(index[0]), listB.get(index[1])));
    }

    /**
     * Combine two iterators into one iterator containing the results of combining each pair of
     * elements using the {@link BiFunction}.
     */
    public static <A, B, C> Iterator<C> mapPair(
            Iterator<A> iteratorA, Iterator<B> iteratorB,
            BiFunction<A, B, C> function) {
        return new Iterator<C>() {
            @Override
            public boolean hasNext() {
                // Stops at the shorter input, so extra elements of the longer iterator are
                // silently ignored.
                return iteratorA.hasNext() && iteratorB.hasNext();
            }

            @Override
            public C next() {
                return function.apply(iteratorA.next(), iteratorB.next());
            }
        };
    }

    /**
     * Combine two iterables into one iterable containing the results of combining each pair of
     * elements using the {@link BiFunction}.
     */
    public static <A, B, C> Iterable<C> mapPair(
            Iterable<A> iterableA, Iterable<B> iterableB,
            BiFunction<A, B, C> function) {
        return () -> mapPair(iterableA.iterator(), iterableB.iterator(), function);
    }

    /**
     * Combine two streams into one stream containing the results of combining each pair of elements
     * using the {@link BiFunction}.
     */
    public static <A, B, C> Stream<C> mapPair(
            Stream<A> streamA, Stream<B> streamB,
            BiFunction<A, B, C> function
    ) {
        Iterator<C> iterator = mapPair(streamA.iterator(), streamB.iterator(), function);
        // The pairs come in the order of the two streams.
        return StreamSupport.stream(Spliterators.spliteratorUnknownSize(iterator, Spliterator.ORDERED), false);
    }
}
