/*
 * Converts a prepared-query argument's raw value into the Java object its declared type expects.
 * Scalar types pass through unchanged, temporal types are parsed through TemporalTypeUtils, and
 * every result is then checked against the type's class.
 */
package oracle.pgx.api.subgraph.internal;

import oracle.pgx.common.GmParseException;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.TemporalTypeUtils;
import oracle.pgx.config.PreparedQueryArgumentConfig;

public class PreparedStatementUtil {

  private PreparedStatementUtil() {

  }

  public static Object getValue(PreparedQueryArgumentConfig argument) {
    Object value;
    Object argumentValue = argument.getValue();
    try {
      // An enum type not listed here falls to default and fails with IllegalStateException instead
      // of passing through.
      switch (argument.getType()) {
        case BOOLEAN:
        case INTEGER:
        case LONG:
        case FLOAT:
        case DOUBLE:
        case STRING:
          value = argumentValue;
          break;
        case TIMESTAMP:
          value = TemporalTypeUtils.getAsLocalDateTime(argumentValue);
          break;
        case TIMESTAMP_WITH_TIMEZONE:
          value = TemporalTypeUtils.getAsOffsetDateTime(argumentValue);
          break;
        case LOCAL_DATE:
          value = TemporalTypeUtils.getAsLocalDate(argumentValue);
          break;
        case TIME:
          value = TemporalTypeUtils.getAsLocalTime(argumentValue);
          break;
        case TIME_WITH_TIMEZONE:
          value = TemporalTypeUtils.getAsOffsetTime(argumentValue);
          break;
        default:
          throw new IllegalStateException(
              ErrorMessages.getMessage("PGQL_PREPARED_STATEMENT_UNKNOWN_TYPE", argument.getType())
          );
      }
    } catch (GmParseException e) {
      // A temporal value that cannot be parsed becomes IllegalArgumentException; the parse
      // exception is not attached as its cause.
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("PREPARED_STATEMENT_FAILED_TO_PARSE_ARG")
      );
    }

    // A null value always fails here, since isInstance returns false for null, and the message
    // then reports it as "null".
    if (!argument.getType().getTypeClass().isInstance(value)) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage(
              "PGQL_PREPARED_STATEMENT_TYPE_MISMATCH",
              argument.getType().getTypeClass().getSimpleName(),
              value == null ? "null" : value.getClass().getSimpleName()
          )
      );
    }
    return value;
  }


}
