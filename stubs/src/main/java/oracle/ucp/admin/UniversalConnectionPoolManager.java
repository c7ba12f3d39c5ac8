/*
 * Stand-in for the vendor connection pool manager (the pool can't be used here): pools by name.
 */
package oracle.ucp.admin;

import oracle.ucp.UniversalConnectionPoolAdapter;
import oracle.ucp.UniversalConnectionPoolException;

public interface UniversalConnectionPoolManager {
  void createConnectionPool(UniversalConnectionPoolAdapter adapter) throws UniversalConnectionPoolException;

  void startConnectionPool(String poolName) throws UniversalConnectionPoolException;

  void destroyConnectionPool(String poolName) throws UniversalConnectionPoolException;
}
