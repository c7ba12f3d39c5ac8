package oracle.pgx.utils;

import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import oracle.pgx.common.PgxCharset;
import oracle.pgx.common.PgxId;

public final class IdGenerator {

    private IdGenerator() {
    }

    public static PgxId generateRandomUuid() {
        return new PgxId(UUID.randomUUID());
    }

    /**
     * Set membership counts as a collision.
     */
    public static PgxId generateRandomUuidWithoutCollision(Set<PgxId> usedIds) {
        return generateRandomUuidWithoutCollision(usedIds::contains);
    }

    /**
     * Retries until the tester returns false. There is no attempt limit, so a tester that always
     * returns true makes this loop forever.
     */
    public static PgxId generateRandomUuidWithoutCollision(Predicate<PgxId> existingUuidTester) {
        PgxId uuid;
        do {
            uuid = generateRandomUuid();
        } while (existingUuidTester.test(uuid));
        return uuid;
    }

    /**
     * Returns a unique ID that does not conflict with existing IDs managed by the given lookup
     * function.
     *
     * @param lookupFunction
     *         a function that returns a managed object for a given ID or null in case there is no
     *         managed object for the given ID
     *
     * @return a unique ID
     */
    public static PgxId generateRandomUuidWithoutCollision(Function<PgxId, Object> lookupFunction) {
        // Without the cast this lambda also matches the Function overload, and the call would be
        // ambiguous.
        return generateRandomUuidWithoutCollision((Predicate<PgxId>) id -> lookupFunction.apply(id) != null);
    }

    /**
     * Generates an ID from a string.
     *
     * @param name
     *         the string to derive the ID from
     *
     * @return the ID (name-based UUID)
     */
    public static PgxId generateIdFromString(String name) {
        // The same string in the same PgxCharset charset always gives the same name-based (version
        // 3) UUID. A null name throws NullPointerException.
        byte[] bytes = name.getBytes(PgxCharset.getCharset());
        UUID uuid = UUID.nameUUIDFromBytes(bytes);
        return new PgxId(uuid);
    }

}
