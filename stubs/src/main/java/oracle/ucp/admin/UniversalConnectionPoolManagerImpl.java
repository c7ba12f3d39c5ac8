/*
 * Stand-in for the vendor connection pool manager (the pool can't be used here): one manager that
 * keeps the pool data sources by pool name. A pool hands out connections once started, and
 * destroying it closes them.
 */
package oracle.ucp.admin;

import java.util.HashMap;
import java.util.Map;

import oracle.ucp.UniversalConnectionPoolAdapter;
import oracle.ucp.UniversalConnectionPoolException;
import oracle.ucp.jdbc.PoolDataSource;

public final class UniversalConnectionPoolManagerImpl implements UniversalConnectionPoolManager {
  private static final UniversalConnectionPoolManagerImpl INSTANCE = new UniversalConnectionPoolManagerImpl();
  private static final int POOL_EXISTS = 45;
  private static final int NO_SUCH_POOL = 46;

  private final Map<String, PoolDataSource> pools = new HashMap<>();

  private UniversalConnectionPoolManagerImpl() {
  }

  public static UniversalConnectionPoolManager getUniversalConnectionPoolManager()
      throws UniversalConnectionPoolException {
    return INSTANCE;
  }

  @Override
  public synchronized void createConnectionPool(UniversalConnectionPoolAdapter adapter)
      throws UniversalConnectionPoolException {
    PoolDataSource pool = (PoolDataSource) adapter;
    if (pools.containsKey(pool.getConnectionPoolName())) {
      throw new UniversalConnectionPoolException("pool " + pool.getConnectionPoolName() + " exists", POOL_EXISTS);
    }
    pools.put(pool.getConnectionPoolName(), pool);
  }

  @Override
  public synchronized void startConnectionPool(String poolName) throws UniversalConnectionPoolException {
    pool(poolName).start();
  }

  @Override
  public synchronized void destroyConnectionPool(String poolName) throws UniversalConnectionPoolException {
    pool(poolName).destroy();
    pools.remove(poolName);
  }

  private PoolDataSource pool(String poolName) throws UniversalConnectionPoolException {
    PoolDataSource pool = pools.get(poolName);
    if (pool == null) {
      throw new UniversalConnectionPoolException("no pool " + poolName, NO_SUCH_POOL);
    }
    return pool;
  }
}
