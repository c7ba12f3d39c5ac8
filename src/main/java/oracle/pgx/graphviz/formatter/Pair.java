package oracle.pgx.graphviz.formatter;

import oracle.pgx.common.ImmutablePair;

/**
 * Two values, as the visualization library passes them around.
 */
public class Pair<A, B> extends ImmutablePair<A, B> {
    /**
     * Equal to an ImmutablePair with the same values, because equality checks only for
     * ImmutablePair.
     */
    public Pair(A first, B second) {
        super(first, second);
    }
}
