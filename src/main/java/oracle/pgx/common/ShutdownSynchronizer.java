package oracle.pgx.common;

import java.util.concurrent.CompletableFuture;

/**
 * A synchronization point for pgx.stop and pgx.shutdown
 */
public class ShutdownSynchronizer {
    /**
     * Future completes, when PGX completely shut down
     */
    public static CompletableFuture<Void> pgxShutdownFuture = CompletableFuture.completedFuture(null);

}
