package oracle.pgx.utils;

import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;

public class OracleAndPgxPropertyTypeUtils {

    public static final int UNDEFINED_PRECISION = 0;
    /**
     * Marks a NUMBER column without an explicit scale. Both NUMBER branches check it before any
     * digit arithmetic.
     */
    public static final int UNDEFINED_SCALE = -127;

    /**
     * Any 9-digit integer fits an int (2147483647 has 10 digits), and any 18-digit integer fits a
     * long (its maximum has 19).
     */
    private static final int MAX_NUM_DIGITS_INTEGER = 9;
    private static final int MAX_NUM_DIGITS_LONG = 18;
    /**
     * FLOAT columns with binary precision 1..23 become FLOAT. Precision 0 (undefined) or 24..126
     * becomes DOUBLE, e.g. FLOAT(126) gives DOUBLE.
     */
    private static final int FLOAT_MAX_PRECISION = 23;

    private static final String BINARY_FLOAT = "BINARY_FLOAT";
    private static final String BINARY_DOUBLE = "BINARY_DOUBLE";
    private static final String CHAR = "CHAR";
    private static final String NCHAR = "NCHAR";
    private static final String VARCHAR = "VARCHAR";
    private static final String VARCHAR2 = "VARCHAR2";
    private static final String NVARCHAR2 = "NVARCHAR2";
    public static final String NUMBER = "NUMBER";
    private static final String DATE = "DATE";
    private static final String TIMESTAMP = "TIMESTAMP";
    private static final String TIMESTAMP_WITH_TIMEZONE = "TIMESTAMP WITH TIME ZONE";
    public static final String TIMESTAMP_WITH_LOCAL_TIME_ZONE = "TIMESTAMP WITH LOCAL TIME ZONE";


    /**
     * Transforms the given Oracle type to a PGX property type.
     *
     * @param columnName
     *     column name
     * @param dbPropType
     *     Oracle property type
     * @param precision
     *     precision in Oracle
     * @param scale
     *     scale in Oracle
     * @param isKeyColumn
     *     whether this is a key column or not
     * @param isEdgeKeyColumn
     *     whether this is an outgoing or incoming edge key column
     * @return The corresponding PGX property type.
     */
    public static PropertyType getPgxPropertyType(String columnName, String dbPropType, int precision, int scale,
                                                  boolean isKeyColumn, boolean isEdgeKeyColumn) {
        // A null dbPropType throws NullPointerException here. Matching is exact and
        // case-sensitive, and unknown names reach default.
        switch (dbPropType) {
            case BINARY_FLOAT:
                  return PropertyType.FLOAT;
            case BINARY_DOUBLE:
                  return PropertyType.DOUBLE;
            case CHAR: // fall-through
            case NCHAR: // fall-through
            case VARCHAR: // fall-through
            case VARCHAR2: // fall-through
            case NVARCHAR2:
                  return PropertyType.STRING;
            case "FLOAT":
                // check FLOAT precision
                // The precision p of a floating-point number is the binary precision.
                // It can range from 1 to 126
                if (UNDEFINED_PRECISION < precision && precision <= FLOAT_MAX_PRECISION) {
                    return PropertyType.FLOAT;
                }
                return PropertyType.DOUBLE;
            case NUMBER:
                // the ID properties do not support double/float, therefore, we switch to long
                if (isKeyColumn) {
                    // Key columns always become INTEGER or LONG. A positive scale is not treated
                    // as decimal here, and LONG is used whatever the digit count. Edge key columns
                    // never get INTEGER: NUMBER(5,0) gives INTEGER for other keys, LONG for edge
                    // keys.
                    if (scale == UNDEFINED_SCALE || precision == UNDEFINED_PRECISION) {
                        return PropertyType.LONG;
                    }
                    if (fitsInJavaInteger(precision, scale) && !isEdgeKeyColumn) {
                        return PropertyType.INTEGER;
                    }
                    return PropertyType.LONG;
                } else {
                    // Integral digits are precision minus scale: NUMBER(9,0) gives INTEGER,
                    // NUMBER(10,0) LONG, NUMBER(19,0) DOUBLE and NUMBER(8,2) DOUBLE. A negative
                    // scale adds digits, so NUMBER(5,-5) counts 10 and gives LONG.
                    if (scale != UNDEFINED_SCALE && precision != UNDEFINED_PRECISION) {
                        if (!isDecimal(scale) && fitsInJavaInteger(precision, scale)) {
                            return PropertyType.INTEGER;
                        } else if (!isDecimal(scale) && fitsInJavaLong(precision, scale)) {
                            return PropertyType.LONG;
                        } else {
                            return PropertyType.DOUBLE;
                        }
                    } else {
                        // this case represents properties whose precision and scale are not explicitly defined
                        // in order to have an unified representation of it, we cast to double
                        return PropertyType.DOUBLE;
                    }
                }
            case DATE: // fall-through
            case TIMESTAMP: // fall-through
            case TIMESTAMP_WITH_LOCAL_TIME_ZONE: // fall-through
                return PropertyType.TIMESTAMP;
            case TIMESTAMP_WITH_TIMEZONE:
                return PropertyType.TIMESTAMP_WITH_TIMEZONE;
            default:
                throw new IllegalArgumentException(
                        ErrorMessages.getMessage("UNSUPPORTED_DATABASE_DATATYPE", columnName, dbPropType));
        }
    }

    /**
     * Only a positive scale means fractional digits. A zero or negative scale rounds to whole
     * numbers.
     */
    private static boolean isDecimal(int scale) {
        return scale > 0;
    }

    private static boolean fitsInJavaInteger(int precision, int scale) {
        return precision - scale <= MAX_NUM_DIGITS_INTEGER;
    }

    private static boolean fitsInJavaLong(int precision, int scale) {
        return precision - scale <= MAX_NUM_DIGITS_LONG;
    }

}
