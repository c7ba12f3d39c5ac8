/*
 * Stand-in for the vendor connection pool's factory (the pool can't be used here).
 */
package oracle.ucp.jdbc;

public final class PoolDataSourceFactory {
  private PoolDataSourceFactory() {
  }

  public static PoolDataSource getPoolDataSource() {
    return new PoolDataSource();
  }
}
