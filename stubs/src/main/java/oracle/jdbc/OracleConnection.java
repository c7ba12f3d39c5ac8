/*
 * Stand-in for the vendor JDBC driver's connection type (the driver can't be used here). The
 * stand-in database's connections implement it.
 */
package oracle.jdbc;

import java.sql.Connection;

public interface OracleConnection extends Connection {
}
