/*
 * Checks that a JDBC connection's database major version is at least 23 before property graphs are
 * loaded through SQL. A metadata failure becomes IllegalStateException, and an older version
 * becomes UnsupportedOperationException.
 */
package oracle.pgx.common.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class PgSqlPreconditions {
    private static final int PG_SQL_MINIMUM_MAJOR_VERSION = 23;

    public static void checkSqlPropertyGraphSupport(Connection connection) {
        final int oracleMajorVersion;
        try {
            DatabaseMetaData metaData = connection.getMetaData();
            oracleMajorVersion = metaData.getDatabaseMajorVersion();
        } catch (SQLException e) {
            throw new IllegalStateException(ErrorMessages
                    .getMessage("FAILED_TO_DETERMINE_DB_COMPATIBLE_VERSION", e));
        }
        // For example, version 23 passes and version 21 throws.
        if (oracleMajorVersion < PG_SQL_MINIMUM_MAJOR_VERSION) {
            throw new UnsupportedOperationException(ErrorMessages.getMessage("PG_SQL_LOADING_NOT_SUPPORTED"));
        }
    }
}
