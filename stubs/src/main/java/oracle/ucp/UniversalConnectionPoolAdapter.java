/*
 * Stand-in for the vendor connection pool's adapter type (the pool can't be used here): a pool
 * data source that the pool manager can create a pool for.
 */
package oracle.ucp;

public interface UniversalConnectionPoolAdapter {
}
