package oracle.pgx.graphviz.library.watcher;

/**
 * Model class for the context keys used to keep track of potentially shared contexts
 * between invocations of same Interpreter (or different Interpreter instances.)
 */
public final class ContextKey {
    private final String id;
    private final int interpreterHash;

    public ContextKey(Object interpreter, String id) {
        // Keys compare by the identity hash of the interpreter object, so two distinct
        // interpreters that are equal still give distinct keys.
        this.interpreterHash = System.identityHashCode(interpreter);
        this.id = id;
    }

    public static String makeContextKeyId(String paragraphId, String noteId) {
        return paragraphId + ";" + noteId;
    }

    @Override
    public String toString() {
        // Radix 36 keeps the prefix short, e.g. 1295 becomes "zz".
        return Integer.toString(interpreterHash, 36) + ';' + id;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ContextKey)) {
            return false;
        }

        ContextKey other = (ContextKey) o;
        if (this.interpreterHash != other.interpreterHash) {
            return false;
        }

        return this.id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal keys always hash alike.
        return this.interpreterHash + 47 * this.id.hashCode();
    }
}
