/*
 * Runs one SQL update statement against a database whose JDBC URL, user name and password are read
 * from environment variables once, at class load.
 */
package oracle.pgx.pypgx.internal;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class PythonClientDbUtil {

    protected static final String JDBC_URL = System.getenv("TT_JDBC_URL");

    protected static final String USERNAME = System.getenv("TT_USERNAME");

    protected static final String PASSWORD = System.getenv("TT_PASSWORD");

    public static void executeUpdateQuery(String query) throws SQLException {
        // Each call opens a fresh connection; both it and the statement close even when the update
        // throws.
        try (Connection conn = DriverManager.getConnection(JDBC_URL, USERNAME, PASSWORD);
             Statement stmt = conn.createStatement()) {
            stmt.executeUpdate(query);
        }
    }
}
