/*
 * Adapts a PgqlResultSet to the JDBC ResultSet interface so JDBC callers can read PGQL query
 * results. Each implemented call first checks that the wrapper is still open, then forwards to the
 * matching PgqlResultSet method, and rethrows any PgqlException as an SQLException with the
 * original as its cause. Boxed values coming back from the wrapped set are unboxed, with null
 * mapped to false, 0 or 0.0 and recorded in a flag that wasNull() reports, so the flag reflects
 * the most recent successful read. Column metadata is built once in the constructor, and getObject
 * with a Class argument uses it to turn an index into a column name before picking a typed
 * java.time reader. Updates, streams, LOBs, Calendar variants, position queries and the remaining
 * ResultSet methods throw UnsupportedOperationException.
 */
package oracle.pg.rdbms.pgql.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.Map;

import oracle.pg.rdbms.pgql.PgqlResultSet;
import oracle.pgql.lang.PgqlException;

/**
 * Wrapper around a {@link PgqlResultSet} that implements the standard JDBC
 * {@link ResultSet} interface
 */
public class PgqlJdbcRdbmsResultSet implements ResultSet {
	/**
	 * The wrapped result set, and also the open/closed state: a null reference means closed, both
	 * after close() and when the constructor was given null. checkClosed and isClosed rely on
	 * this, so no separate closed flag exists.
	 */
	private PgqlResultSet pgqlResultSet;
	/**
	 * Metadata built from the wrapped set at construction. It is null when the constructor got
	 * null and again after close(), so getMetaData then returns null, and getObject(int, Class)
	 * must check the closed state before it dereferences this field.
	 */
	private PgqlJdbcRdbmsResultSetMetaData meta;
	
	/**
	 * Whether the last successful column read found SQL null. Each implemented getter sets it, but
	 * next() and the scrolling methods never reset it. Example: getInt on a null column returns 0
	 * and sets it true; a later getInt on a column holding 0 also returns 0 but sets it false, and
	 * wasNull() is how a caller tells the two apart.
	 */
	private boolean wasNullFlag = false;

	/**
	 * A null argument is accepted: no metadata is built and the wrapper starts out closed, so
	 * every method that calls checkClosed throws. Building the metadata can raise PgqlException,
	 * which is wrapped so the constructor only declares SQLException.
	 */
	public PgqlJdbcRdbmsResultSet(PgqlResultSet pgqlResultSet) throws SQLException {
		this.pgqlResultSet = pgqlResultSet;
		try {
			if(this.pgqlResultSet != null) {
				meta = new PgqlJdbcRdbmsResultSetMetaData(this.pgqlResultSet);
			}
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Guard run first by each implemented reader and cursor method. Without it a closed wrapper
	 * would fail with a NullPointerException from the null reference instead of this SQLException
	 * with a readable message.
	 */
	private void checkClosed() throws SQLException {
		if(this.isClosed())
			throw new SQLException("ResultSet is already closed");
	}


	/**
	 * Returns the wrapped set's answer unchanged: true when the cursor landed on a row, false when
	 * it moved past the end.
	 */
	public boolean next() throws SQLException {
		checkClosed();
		try {
			return pgqlResultSet.next();
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}


	/**
	 * The finally block clears both references even when the wrapped close throws. The wrapper
	 * therefore always ends up closed, and a second close() skips the wrapped call because of the
	 * null check, so repeated closes do nothing further.
	 */
	public void close() throws SQLException {
		try {
			if(pgqlResultSet != null) {
				pgqlResultSet.close();
			}
		} catch (PgqlException e) {
			throw new SQLException(e);
		} finally {
			pgqlResultSet = null;
			meta = null;
		}
	}

	/**
	 * Goes through getObject rather than the wrapped getString, so the closed check and the null
	 * flag are handled there. The value is cast, not converted: a column holding an Integer makes
	 * this cast throw ClassCastException, while a null column returns null.
	 */
	public String getString(int columnIndex) throws SQLException {
		return (String)getObject(columnIndex);
	}

	/**
	 * Null is reported as false with the null flag set, following the JDBC rule that primitive
	 * getters return a default and leave null detection to wasNull().
	 */
	public boolean getBoolean(int columnIndex) throws SQLException {
		checkClosed();
		try {
			final Boolean booleanValue = pgqlResultSet.getBoolean(columnIndex);
			wasNullFlag = booleanValue == null;
			// The ternary unboxes only when the value is non-null; unboxing a null Boolean would
			// throw NullPointerException.
			return wasNullFlag ? false : booleanValue;
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Same pattern as getBoolean: a null Integer becomes 0 with wasNull() true, while a stored 0
	 * also becomes 0 but with wasNull() false.
	 */
	public int getInt(int columnIndex) throws SQLException {
		checkClosed();
		try {
			final Integer intValue = pgqlResultSet.getInteger(columnIndex);
			wasNullFlag = intValue == null;
			return wasNullFlag ? 0 : intValue;
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Null maps to 0L; the flag is set before returning so wasNull() matches this read.
	 */
	public long getLong(int columnIndex) throws SQLException {
		checkClosed();
		try {
			final Long longValue = pgqlResultSet.getLong(columnIndex);
			wasNullFlag = longValue == null;
			return wasNullFlag ? 0L : longValue;
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Null maps to 0.0f, in the same way as the other primitive getters.
	 */
	public float getFloat(int columnIndex) throws SQLException {
		checkClosed();
		try {
			final Float floatValue = pgqlResultSet.getFloat(columnIndex);
			wasNullFlag = floatValue == null;
			return wasNullFlag ? 0.0f : floatValue;
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Null maps to 0.0, in the same way as the other primitive getters.
	 */
	public double getDouble(int columnIndex) throws SQLException {
		checkClosed();
		try {
			final Double doubleValue = pgqlResultSet.getDouble(columnIndex);
			wasNullFlag = doubleValue == null;
			return wasNullFlag ? 0.0 : doubleValue;
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * The wrapped set hands back a LocalDateTime. Timestamp.valueOf copies its year, month, day,
	 * hour, minute, second and nanosecond fields and interprets them in the JVM default time zone.
	 * Null stays null, so there is no default value here, but the flag is still set.
	 */
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		checkClosed();
		try {
			final LocalDateTime localDateTimeValue = pgqlResultSet.getTimestamp(columnIndex);
			wasNullFlag = localDateTimeValue == null;
			return wasNullFlag ? null : Timestamp.valueOf(localDateTimeValue);
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Returns whatever object the wrapped set produces, with no conversion. The flag is true
	 * exactly when that object is null, and getString(int) and fetchObject's default branch rely
	 * on that.
	 */
	public Object getObject(int columnIndex) throws SQLException {
		checkClosed();
		try {
			final Object returnObject = pgqlResultSet.getObject(columnIndex);
			wasNullFlag = returnObject == null;
			return returnObject;
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Unlike the index overload, which casts the result of getObject, this calls the wrapped set's
	 * own getString, so the two getString overloads take different paths to the value.
	 */
	public String getString(String columnLabel) throws SQLException {
		checkClosed();
		try {
			final String stringValue = pgqlResultSet.getString(columnLabel);
			wasNullFlag = stringValue == null;
			return stringValue;
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * The label-based getters mirror the index-based ones: the same closed check, the same
	 * null-to-default mapping and the same flag update, but the lookup is keyed by the label
	 * string passed straight to the wrapped set.
	 */
	public boolean getBoolean(String columnLabel) throws SQLException {
		checkClosed();
		try {
			final Boolean booleanValue = pgqlResultSet.getBoolean(columnLabel);
			wasNullFlag = booleanValue == null;
			return wasNullFlag ? false : booleanValue;
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * A null Integer becomes 0 and sets the flag, as in getInt(int).
	 */
	public int getInt(String columnLabel) throws SQLException {
		checkClosed();
		try {
			final Integer intValue = pgqlResultSet.getInteger(columnLabel);
			wasNullFlag = intValue == null;
			return wasNullFlag ? 0 : intValue;
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * A null Long becomes 0L and sets the flag.
	 */
	public long getLong(String columnLabel) throws SQLException {
		checkClosed();
		try {
			final Long longValue = pgqlResultSet.getLong(columnLabel);
			wasNullFlag = longValue == null;
			return wasNullFlag ? 0L : longValue;
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * A null Float becomes 0.0f and sets the flag.
	 */
	public float getFloat(String columnLabel) throws SQLException {
		checkClosed();
		try {
			final Float floatValue = pgqlResultSet.getFloat(columnLabel);
			wasNullFlag = floatValue == null;
			return wasNullFlag ? 0.0f : floatValue;
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * A null Double becomes 0.0 and sets the flag.
	 */
	public double getDouble(String columnLabel) throws SQLException {
		checkClosed();
		try {
			final Double doubleValue = pgqlResultSet.getDouble(columnLabel);
			wasNullFlag = doubleValue == null;
			return wasNullFlag ? 0.0 : doubleValue;
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Same LocalDateTime-to-Timestamp conversion as the index overload; null stays null.
	 */
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		checkClosed();
		try {
			final LocalDateTime localDateTimeValue = pgqlResultSet.getTimestamp(columnLabel);
			wasNullFlag = localDateTimeValue == null;
			return wasNullFlag ? null : Timestamp.valueOf(localDateTimeValue);
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Used directly by callers and by fetchObject's default branch, which passes a column name
	 * here and relies on this method to set the flag.
	 */
	public Object getObject(String columnLabel) throws SQLException {
		checkClosed();
		try {
			final Object returnObject = pgqlResultSet.getObject(columnLabel);
			wasNullFlag = returnObject == null;
			return returnObject;
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Performs no closed check: it returns the object built in the constructor, which is null
	 * after close() or when the wrapper was built around null.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		return meta;
	}

	/**
	 * The scrolling methods forward to the wrapped set after the closed check, which matches
	 * getType reporting a scrollable result set.
	 */
	public void beforeFirst() throws SQLException {
		checkClosed();
		try {
			pgqlResultSet.beforeFirst();
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Positions after the last row; the wrapped set decides what that means for an empty result.
	 */
	public void afterLast() throws SQLException {
		checkClosed();
		try {
			pgqlResultSet.afterLast();
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Returns the wrapped set's boolean, which tells whether the cursor now sits on a row.
	 */
	public boolean first() throws SQLException {
		checkClosed();
		try {
			return pgqlResultSet.first();
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Returns whether the cursor now sits on the last row, as reported by the wrapped set.
	 */
	public boolean last() throws SQLException {
		checkClosed();
		try {
			return pgqlResultSet.last();
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * The row number is passed through unchanged; under the ResultSet contract positive numbers
	 * count from the start and negative ones from the end.
	 */
	public boolean absolute(int row) throws SQLException {
		checkClosed();
		try {
			return pgqlResultSet.absolute(row);
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * The offset is forwarded unchanged, so negative values move backward.
	 */
	public boolean relative(int rows) throws SQLException {
		checkClosed();
		try {
			return pgqlResultSet.relative(rows);
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Backward movement is forwarded like next(), and the result is returned as is.
	 */
	public boolean previous() throws SQLException {
		checkClosed();
		try {
			return pgqlResultSet.previous();
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * A constant that does not depend on the wrapped set and has no closed check, so it still
	 * answers after close().
	 */
	public int getType() throws SQLException {
		return TYPE_SCROLL_INSENSITIVE;
	}

	/**
	 * Closed means only that the wrapped reference is null, which covers both close() and
	 * construction with null.
	 */
	public boolean isClosed() throws SQLException {
		return pgqlResultSet == null;
	}

	/**
	 * A constant with no closed check; setFetchDirection throws, so this value never changes.
	 */
	public int getFetchDirection() throws SQLException {
		return FETCH_UNKNOWN;
	}

	/**
	 * The closed check must come before the meta lookup because meta is null once closed. The
	 * index is turned into a column name through the metadata, and all typed reads then go by name
	 * through fetchObject.
	 */
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		checkClosed();
		final String columnName = meta.getColumnName(columnIndex);
		return fetchObject(columnName, type);
	}


	/**
	 * The label is used directly as the column name, with no metadata lookup.
	 */
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		checkClosed();
		return fetchObject(columnLabel, type);
	}

	/**
	 * Picks a reader by the requested class's fully qualified name. Example: LocalDate.class has
	 * the name java.time.LocalDate, so the first case reads pgqlResultSet.getDate and sets the
	 * flag from that result. The closed check is repeated here, so this method is guarded even
	 * when reached from either public overload.
	 */
	private <T> T fetchObject(final String columnName, Class<T> type) throws SQLException {
		checkClosed();
		try {
			final Object o;
			// Matching is by exact name string, so any class other than these five, such as
			// java.sql.Timestamp or String, goes to the default branch and gets the raw object
			// with no conversion.
			switch(type.getName()) {
			case "java.time.LocalDate":
				o = pgqlResultSet.getDate(columnName);
				wasNullFlag = o == null;
				break;
			case "java.time.LocalTime":
				o = pgqlResultSet.getTime(columnName);
				wasNullFlag = o == null;
				break;
			case "java.time.LocalDateTime":
				o = pgqlResultSet.getTimestamp(columnName);
				wasNullFlag = o == null;
				break;
			case "java.time.OffsetTime":
				o = pgqlResultSet.getTimeWithTimezone(columnName);
				wasNullFlag = o == null;
				break;
			case "java.time.OffsetDateTime":
				o = pgqlResultSet.getTimestampWithTimezone(columnName);
				wasNullFlag = o == null;
				break;
			default:
				// The default branch sets no flag itself because getObject(String) sets it, and
				// that method also wraps its own PgqlException.
				o = getObject(columnName);
				break;
			}
			// This generic cast is unchecked and erased at runtime, so a type mismatch does not
			// fail here; it surfaces as a ClassCastException where the caller assigns the result.
			return (T) o;
		} catch (PgqlException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * No closed check. The flag starts false, so before any read this returns false, and after
	 * close() it still reports the last read made while open.
	 */
	@Override
	public boolean wasNull() throws SQLException {
		return wasNullFlag;
	}

	/**
	 * UnsupportedOperationException is unchecked and is not an SQLException, so it passes through
	 * catch blocks written only for SQLException. Integral values are read through getInt or
	 * getLong instead of byte or short.
	 */
	@Override
	public byte getByte(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("byte getByte(int columnIndex) not yet supported.");
	}

	/**
	 * Throws, like getByte; short values can be read with getInt.
	 */
	@Override
	public short getShort(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("short getShort(int columnIndex) not yet supported.");
	}

	/**
	 * The scaled BigDecimal read throws; numeric values are available through getDouble, getLong
	 * or getInt.
	 */
	@Override
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		throw new UnsupportedOperationException("BigDecimal getBigDecimal(int columnIndex, int scale) not yet supported");
	}

	/**
	 * java.sql.Date is not produced here; a date column can be read as LocalDate through
	 * getObject(columnIndex, LocalDate.class), which uses pgqlResultSet.getDate.
	 */
	@Override
	public Date getDate(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Date getDate(int columnIndex) not yet supported");
	}

	/**
	 * java.sql.Time is not produced here; getObject(columnIndex, LocalTime.class) reads the column
	 * through pgqlResultSet.getTime.
	 */
	@Override
	public Time getTime(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Time getTime(int columnIndex) not yet supported");
	}

	/**
	 * Raw bytes are not available; getObject returns the column's object form instead.
	 */
	@Override
	public byte[] getBytes(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("byte[] getBytes(int columnIndex) not yet supported");
	}

	/**
	 * None of the stream getters, whether ASCII, Unicode or binary, by index or label, returns a
	 * stream; each throws.
	 */
	@Override
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("InputStream getAsciiStream(int columnIndex) not yet supported");
	}

	@Override
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("InputStream getUnicodeStream(int columnIndex) not yet supported");
	}

	@Override
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("InputStream getBinaryStream(int columnIndex) not yet supported");
	}

	/**
	 * The label variants of byte and short access throw just like the index variants.
	 */
	@Override
	public byte getByte(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("byte getByte(String columnLabel) not yet supported");
	}

	@Override
	public short getShort(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("short getShort(String columnLabel) not yet supported");
	}

	/**
	 * For a date by label, getObject(columnLabel, LocalDate.class) reads it through the typed path
	 * in fetchObject.
	 */
	@Override
	public Date getDate(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Date getDate(String columnLabel)");
	}

	/**
	 * For a time by label, getObject(columnLabel, LocalTime.class) reads it; OffsetTime.class
	 * gives the time-zone variant.
	 */
	@Override
	public Time getTime(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Time getTime(String columnLabel)");
	}

	/**
	 * Throws like the index overload with a scale argument.
	 */
	@Override
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		throw new UnsupportedOperationException("BigDecimal getBigDecimal(String columnLabel, int scale) not yet supported");
	}

	/**
	 * Throws like getBytes(int).
	 */
	@Override
	public byte[] getBytes(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("byte[] getBytes(String columnLabel) not yet supported");
	}

	@Override
	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("InputStream getAsciiStream(String columnLabel) not yet supported");
	}

	@Override
	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("InputStream getUnicodeStream(String columnLabel) not yet supported");
	}

	@Override
	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("InputStream getBinaryStream(String columnLabel) not yet supported");
	}

	/**
	 * Throws instead of returning null, so code that calls getWarnings routinely after reads
	 * receives this runtime exception.
	 */
	@Override
	public SQLWarning getWarnings() throws SQLException {
		throw new UnsupportedOperationException("SQLWarning getWarnings() not yet supported");
	}

	/**
	 * Throws as well, so warnings cannot be cleared either.
	 */
	@Override
	public void clearWarnings() throws SQLException {
		throw new UnsupportedOperationException("void clearWarnings() not yet supported");
	}

	/**
	 * No cursor name is available from this wrapper.
	 */
	@Override
	public String getCursorName() throws SQLException {
		throw new UnsupportedOperationException("String getCursorName() not yet supported");
	}

	/**
	 * There is no label-to-index mapping here; the label-based getters pass the label straight to
	 * the wrapped set, and only getObject(int, Class) maps in the other direction, index to name,
	 * through the metadata.
	 */
	@Override
	public int findColumn(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("int findColumn(String columnLabel) not yet supported");
	}

	/**
	 * Character streams are not offered; getString returns the whole value.
	 */
	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Reader getCharacterStream(int columnIndex) not yet supported");
	}

	@Override
	public Reader getCharacterStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Reader getCharacterStream(String columnLabel) not yet supported");
	}

	/**
	 * Unscaled BigDecimal reads throw in both overloads.
	 */
	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("BigDecimal getBigDecimal(int columnIndex) not yet supported");
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("BigDecimal getBigDecimal(String columnLabel) not yet supported");
	}

	/**
	 * Position queries throw even though movement works, so callers track position from the
	 * boolean results of next, first, last, absolute, relative and previous.
	 */
	@Override
	public boolean isBeforeFirst() throws SQLException {
		throw new UnsupportedOperationException("boolean isBeforeFirst() not yet supported");
	}

	/**
	 * Throws, like isBeforeFirst.
	 */
	@Override
	public boolean isAfterLast() throws SQLException {
		throw new UnsupportedOperationException("boolean isAfterLast() not yet supported");
	}

	/**
	 * Throws, like isBeforeFirst.
	 */
	@Override
	public boolean isFirst() throws SQLException {
		throw new UnsupportedOperationException("boolean isFirst() not yet supported");
	}

	/**
	 * Throws, like isBeforeFirst.
	 */
	@Override
	public boolean isLast() throws SQLException {
		throw new UnsupportedOperationException("boolean isLast() not yet supported");
	}

	/**
	 * The current row number is not exposed; absolute(row) can still move to a numbered row.
	 */
	@Override
	public int getRow() throws SQLException {
		throw new UnsupportedOperationException("int getRow() not yet supported");
	}

	/**
	 * Fetch direction cannot be changed, which is why getFetchDirection always returns its
	 * constant.
	 */
	@Override
	public void setFetchDirection(int direction) throws SQLException {
		throw new UnsupportedOperationException("void setFetchDirection(int direction) not yet supported");
	}

	/**
	 * Fetch size can be neither set nor read through this wrapper.
	 */
	@Override
	public void setFetchSize(int rows) throws SQLException {
		throw new UnsupportedOperationException("void setFetchSize(int rows) not yet supported");
	}

	/**
	 * Throws, like setFetchSize.
	 */
	@Override
	public int getFetchSize() throws SQLException {
		throw new UnsupportedOperationException("int getFetchSize() not yet supported");
	}

	/**
	 * Concurrency mode is not reported.
	 */
	@Override
	public int getConcurrency() throws SQLException {
		throw new UnsupportedOperationException("int getConcurrency() not yet supported");
	}

	/**
	 * The row-change detectors all throw; no update path exists to make rows change.
	 */
	@Override
	public boolean rowUpdated() throws SQLException {
		throw new UnsupportedOperationException("boolean rowUpdated() not yet supported");
	}

	@Override
	public boolean rowInserted() throws SQLException {
		throw new UnsupportedOperationException("boolean rowInserted() not yet supported");
	}

	@Override
	public boolean rowDeleted() throws SQLException {
		throw new UnsupportedOperationException("boolean rowDeleted() not yet supported");
	}

	/**
	 * Each update method from here on throws, so no column value can be changed through this
	 * wrapper, whether by index or label.
	 */
	@Override
	public void updateNull(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("void updateNull(int columnIndex) not yet supported");
	}

	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		throw new UnsupportedOperationException("void updateBoolean(int columnIndex, boolean x) not yet supported");
	}

	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException {
		throw new UnsupportedOperationException("void updateByte(int columnIndex, byte x) not yet supported");
	}

	@Override
	public void updateShort(int columnIndex, short x) throws SQLException {
		throw new UnsupportedOperationException("void updateShort(int columnIndex, short x) not yet supported");
	}

	@Override
	public void updateInt(int columnIndex, int x) throws SQLException {
		throw new UnsupportedOperationException("void updateInt(int columnIndex, int x) not yet supported");
	}

	@Override
	public void updateLong(int columnIndex, long x) throws SQLException {
		throw new UnsupportedOperationException("void updateLong(int columnIndex, long x) not yet supported");
	}

	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException {
		throw new UnsupportedOperationException("void updateFloat(int columnIndex, float x) not yet supported");
	}

	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException {
		throw new UnsupportedOperationException("void updateDouble(int columnIndex, double x) not yet supported");
	}

	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		throw new UnsupportedOperationException("void updateBigDecimal(int columnIndex, BigDecimal x) not yet supported");
	}

	@Override
	public void updateString(int columnIndex, String x) throws SQLException {
		throw new UnsupportedOperationException("void updateString(int columnIndex, String x) not yet supported");
	}

	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		throw new UnsupportedOperationException("void updateBytes(int columnIndex, byte[] x) not yet supported");
	}

	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException {
		throw new UnsupportedOperationException("void updateDate(int columnIndex, Date x) not yet supported");
	}

	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException {
		throw new UnsupportedOperationException("void updateTime(int columnIndex, Time x) not yet supported");
	}

	@Override
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		throw new UnsupportedOperationException("void updateTimestamp(int columnIndex, Timestamp x) not yet supported");
	}

	/**
	 * The int-length stream updates throw just like the plain value updates.
	 */
	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
		throw new UnsupportedOperationException("void updateAsciiStream(int columnIndex, InputStream x, int length) not yet supported");
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
		throw new UnsupportedOperationException("void updateBinaryStream(int columnIndex, InputStream x, int length) not yet supported");
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
		throw new UnsupportedOperationException("void updateCharacterStream(int columnIndex, Reader x, int length) not yet supported");
	}

	/**
	 * Both updateObject overloads throw, with or without a scale or length.
	 */
	@Override
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
		throw new UnsupportedOperationException("void updateObject(int columnIndex, Object x, int scaleOrLength) not yet supported");
	}

	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException {
		throw new UnsupportedOperationException("void updateObject(int columnIndex, Object x) not yet supported");
	}

	/**
	 * The label-based update methods mirror the index-based ones and throw in the same way.
	 */
	@Override
	public void updateNull(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("void updateNull(String columnLabel) not yet supported");
	}

	@Override
	public void updateBoolean(String columnLabel, boolean x) throws SQLException {
		throw new UnsupportedOperationException("void updateBoolean(String columnLabel, boolean x) not yet supported");
	}

	@Override
	public void updateByte(String columnLabel, byte x) throws SQLException {
		throw new UnsupportedOperationException("void updateByte(String columnLabel, byte x) not yet supported");
	}

	@Override
	public void updateShort(String columnLabel, short x) throws SQLException {
		throw new UnsupportedOperationException("void updateShort(String columnLabel, short x) not yet supported");
	}

	@Override
	public void updateInt(String columnLabel, int x) throws SQLException {
		throw new UnsupportedOperationException("void updateInt(String columnLabel, int x) not yet supported");
	}

	@Override
	public void updateLong(String columnLabel, long x) throws SQLException {
		throw new UnsupportedOperationException("void updateLong(String columnLabel, long x) not yet supported");
	}

	@Override
	public void updateFloat(String columnLabel, float x) throws SQLException {
		throw new UnsupportedOperationException("void updateFloat(String columnLabel, float x) not yet supported");
	}

	@Override
	public void updateDouble(String columnLabel, double x) throws SQLException {
		throw new UnsupportedOperationException("void updateDouble(String columnLabel, double x) not yet supported");
	}

	@Override
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
		throw new UnsupportedOperationException("void updateBigDecimal(String columnLabel, BigDecimal x) not yet supported");
	}

	@Override
	public void updateString(String columnLabel, String x) throws SQLException {
		throw new UnsupportedOperationException("void updateString(String columnLabel, String x) not yet supported");
	}

	@Override
	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
		throw new UnsupportedOperationException("void updateBytes(String columnLabel, byte[] x) not yet supported");
	}

	@Override
	public void updateDate(String columnLabel, Date x) throws SQLException {
		throw new UnsupportedOperationException("void updateDate(String columnLabel, Date x) not yet supported");
	}

	@Override
	public void updateTime(String columnLabel, Time x) throws SQLException {
		throw new UnsupportedOperationException("void updateTime(String columnLabel, Time x) not yet supported");
	}

	@Override
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
		throw new UnsupportedOperationException("void updateTimestamp(String columnLabel, Timestamp x) not yet supported");
	}

	/**
	 * The int-length stream updates by label throw too.
	 */
	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
		throw new UnsupportedOperationException("void updateAsciiStream(String columnLabel, InputStream x, int length) not yet supported");
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
		throw new UnsupportedOperationException("void updateBinaryStream(String columnLabel, InputStream x, int length) not yet supported");
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
		throw new UnsupportedOperationException("void updateCharacterStream(String columnLabel, Reader reader, int length) not yet supported");
	}

	@Override
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
		throw new UnsupportedOperationException("void updateObject(String columnLabel, Object x, int scaleOrLength) not yet supported");
	}

	@Override
	public void updateObject(String columnLabel, Object x) throws SQLException {
		throw new UnsupportedOperationException("void updateObject(String columnLabel, Object x) not yet supported");
	}

	/**
	 * Row-level write operations throw, as do the insert-row cursor moves further down.
	 */
	@Override
	public void insertRow() throws SQLException {
		throw new UnsupportedOperationException("void insertRow() not yet supported");
	}

	@Override
	public void updateRow() throws SQLException {
		throw new UnsupportedOperationException("void updateRow() not yet supported");
	}

	@Override
	public void deleteRow() throws SQLException {
		throw new UnsupportedOperationException("void deleteRow() not yet supported");
	}

	/**
	 * refreshRow throws; rows are only reread by moving the cursor.
	 */
	@Override
	public void refreshRow() throws SQLException {
		throw new UnsupportedOperationException("void refreshRow() not yet supported");
	}

	@Override
	public void cancelRowUpdates() throws SQLException {
		throw new UnsupportedOperationException("void cancelRowUpdates() not yet supported");
	}

	/**
	 * There is no insert row to move to, and moving back from it throws as well.
	 */
	@Override
	public void moveToInsertRow() throws SQLException {
		throw new UnsupportedOperationException("void moveToInsertRow() not yet supported");
	}

	@Override
	public void moveToCurrentRow() throws SQLException {
		throw new UnsupportedOperationException("void moveToCurrentRow() not yet supported");
	}

	/**
	 * The wrapper holds no Statement reference, only the wrapped result set, the metadata and the
	 * null flag.
	 */
	@Override
	public Statement getStatement() throws SQLException {
		throw new UnsupportedOperationException("Statement getStatement() not yet supported");
	}

	/**
	 * Custom type maps are not applied; the only typed reads are the five java.time cases handled
	 * by fetchObject.
	 */
	@Override
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
		throw new UnsupportedOperationException("Object getObject(int columnIndex, Map<String, Class<?>> map) not yet supported");
	}

	/**
	 * Ref, Blob, Clob and Array values cannot be read, by index or by label.
	 */
	@Override
	public Ref getRef(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Ref getRef(int columnIndex) not yet supported");
	}

	@Override
	public Blob getBlob(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Blob getBlob(int columnIndex) not yet supported");
	}

	@Override
	public Clob getClob(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Clob getClob(int columnIndex) not yet supported");
	}

	@Override
	public Array getArray(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Array getArray(int columnIndex) not yet supported");
	}

	/**
	 * Throws like the index overload with a type map.
	 */
	@Override
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
		throw new UnsupportedOperationException("Object getObject(String columnLabel, Map<String, Class<?>> map) not yet supported");
	}

	@Override
	public Ref getRef(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Ref getRef(String columnLabel) not yet supported");
	}

	@Override
	public Blob getBlob(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Blob getBlob(String columnLabel) not yet supported");
	}

	@Override
	public Clob getClob(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Clob getClob(String columnLabel) not yet supported");
	}

	@Override
	public Array getArray(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Array getArray(String columnLabel) not yet supported");
	}

	/**
	 * Calendar-aware date, time and timestamp reads all throw; the calendar-free getTimestamp
	 * overloads and the java.time paths of getObject are the available routes.
	 */
	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("Date getDate(int columnIndex, Calendar cal) not yet supported");
	}

	@Override
	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("Date getDate(String columnLabel, Calendar cal) not yet supported");
	}

	@Override
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("Time getTime(int columnIndex, Calendar cal) not yet supported");
	}

	@Override
	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("Time getTime(String columnLabel, Calendar cal) not yet supported");
	}

	/**
	 * Only this Calendar overload throws; getTimestamp(int) without a calendar converts from
	 * LocalDateTime.
	 */
	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("Timestamp getTimestamp(int columnIndex, Calendar cal) not yet supported");
	}

	@Override
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("Timestamp getTimestamp(String columnLabel, Calendar cal) not yet supported");
	}

	/**
	 * URL values cannot be read, by index or by label.
	 */
	@Override
	public URL getURL(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("URL getURL(int columnIndex) not yet supported");
	}

	@Override
	public URL getURL(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("URL getURL(String columnLabel) not yet supported");
	}

	/**
	 * The Ref, Blob, Clob and Array update methods throw, like the other updates.
	 */
	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		throw new UnsupportedOperationException("void updateRef(int columnIndex, Ref x) not yet supported");
	}

	@Override
	public void updateRef(String columnLabel, Ref x) throws SQLException {
		throw new UnsupportedOperationException("void updateRef(String columnLabel, Ref x) not yet supported");
	}

	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		throw new UnsupportedOperationException("void updateBlob(int columnIndex, Blob x) not yet supported");
	}

	@Override
	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		throw new UnsupportedOperationException("void updateBlob(String columnLabel, Blob x) not yet supported");
	}

	@Override
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		throw new UnsupportedOperationException("void updateClob(int columnIndex, Clob x) not yet supported");
	}

	@Override
	public void updateClob(String columnLabel, Clob x) throws SQLException {
		throw new UnsupportedOperationException("void updateClob(String columnLabel, Clob x) not yet supported");
	}

	@Override
	public void updateArray(int columnIndex, Array x) throws SQLException {
		throw new UnsupportedOperationException("void updateArray(int columnIndex, Array x) not yet supported");
	}

	@Override
	public void updateArray(String columnLabel, Array x) throws SQLException {
		throw new UnsupportedOperationException("void updateArray(String columnLabel, Array x) not yet supported");
	}

	/**
	 * Row identifiers are not exposed, and updating them throws too.
	 */
	@Override
	public RowId getRowId(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("RowId getRowId(int columnIndex) not yet supported");
	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("RowId getRowId(String columnLabel) not yet supported");
	}

	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		throw new UnsupportedOperationException("void updateRowId(int columnIndex, RowId x) not yet supported");
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		throw new UnsupportedOperationException("void updateRowId(String columnLabel, RowId x) not yet supported");
	}

	/**
	 * Holdability is not reported.
	 */
	@Override
	public int getHoldability() throws SQLException {
		throw new UnsupportedOperationException("int getHoldability() not yet supported");
	}

	/**
	 * The national-character and SQLXML update methods throw, like the other updates.
	 */
	@Override
	public void updateNString(int columnIndex, String nString) throws SQLException {
		throw new UnsupportedOperationException("void updateNString(int columnIndex, String nString) not yet supported");
	}

	@Override
	public void updateNString(String columnLabel, String nString) throws SQLException {
		throw new UnsupportedOperationException("void updateNString(String columnLabel, String nString) not yet supported");
	}

	@Override
	public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
		throw new UnsupportedOperationException("void updateNClob(int columnIndex, NClob nClob) not yet supported");
	}

	@Override
	public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
		throw new UnsupportedOperationException("void updateNClob(String columnLabel, NClob nClob) not yet supported");
	}

	/**
	 * NClob and SQLXML values cannot be read.
	 */
	@Override
	public NClob getNClob(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("NClob getNClob(int columnIndex) not yet supported");
	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("NClob getNClob(String columnLabel) not yet supported");
	}

	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("SQLXML getSQLXML(int columnIndex) not yet supported");
	}

	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("SQLXML getSQLXML(String columnLabel) not yet supported");
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
		throw new UnsupportedOperationException("void updateSQLXML(int columnIndex, SQLXML xmlObject) not yet supported");
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
		throw new UnsupportedOperationException("void updateSQLXML(String columnLabel, SQLXML xmlObject) not yet supported");
	}

	/**
	 * getNString throws; getString covers string reads by index and by label.
	 */
	@Override
	public String getNString(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("String getNString(int columnIndex) not yet supported");
	}

	@Override
	public String getNString(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("String getNString(String columnLabel) not yet supported");
	}

	/**
	 * National character streams cannot be read.
	 */
	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Reader getNCharacterStream(int columnIndex) not yet supported");
	}

	@Override
	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Reader getNCharacterStream(String columnLabel) not yet supported");
	}

	/**
	 * The long-length overloads of the stream, LOB and national-character updates all throw.
	 */
	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new UnsupportedOperationException("not yet supported");
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("void updateNCharacterStream(String columnLabel, Reader reader, long length) not yet supported");
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("void updateAsciiStream(int columnIndex, InputStream x, long length) not yet supported");
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("void updateBinaryStream(int columnIndex, InputStream x, long length) not yet supported");
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new UnsupportedOperationException("void updateCharacterStream(int columnIndex, Reader x, long length) not yet supported");
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("void updateAsciiStream(String columnLabel, InputStream x, long length) not yet supported");
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("void updateBinaryStream(String columnLabel, InputStream x, long length) not yet supported");
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("void updateCharacterStream(String columnLabel, Reader reader, long length) not yet supported");
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
		throw new UnsupportedOperationException("void updateBlob(int columnIndex, InputStream inputStream, long length) not yet supported");
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
		throw new UnsupportedOperationException("void updateBlob(String columnLabel, InputStream inputStream, long length) not yet supported");
	}

	@Override
	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("void updateClob(int columnIndex, Reader reader, long length) not yet supported");
	}

	@Override
	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("void updateClob(String columnLabel, Reader reader, long length) not yet supported");
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("void updateNClob(int columnIndex, Reader reader, long length) not yet supported");
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("void updateNClob(String columnLabel, Reader reader, long length) not yet supported");
	}

	/**
	 * The length-less stream and LOB update overloads throw as well, down to the last update
	 * method.
	 */
	@Override
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new UnsupportedOperationException("void updateNCharacterStream(int columnIndex, Reader x) not yet supported");
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("void updateNCharacterStream(String columnLabel, Reader reader) not yet supported");
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("void updateAsciiStream(int columnIndex, InputStream x) not yet supported");
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("void updateBinaryStream(int columnIndex, InputStream x) not yet supported");
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new UnsupportedOperationException("void updateCharacterStream(int columnIndex, Reader x) not yet supported");
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("void updateAsciiStream(String columnLabel, InputStream x) not yet supported");
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("void updateBinaryStream(String columnLabel, InputStream x) not yet supported");
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("void updateCharacterStream(String columnLabel, Reader reader) not yet supported");
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
		throw new UnsupportedOperationException("void updateBlob(int columnIndex, InputStream inputStream) not yet supported");
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
		throw new UnsupportedOperationException("void updateBlob(String columnLabel, InputStream inputStream) not yet supported");
	}

	@Override
	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("void updateClob(int columnIndex, Reader reader) not yet supported");
	}

	@Override
	public void updateClob(String columnLabel, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("void updateClob(String columnLabel, Reader reader) not yet supported");
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("void updateNClob(int columnIndex, Reader reader) not yet supported");
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("void updateNClob(String columnLabel, Reader reader) not yet supported");
	}

	/**
	 * The wrapped PgqlResultSet cannot be reached through JDBC unwrapping.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new UnsupportedOperationException("<T> T unwrap(Class<T> iface) not yet supported");
	}

	/**
	 * Throws instead of answering true or false, so callers that probe with isWrapperFor before
	 * calling unwrap receive this exception at the probe.
	 */
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new UnsupportedOperationException("boolean isWrapperFor(Class<?> iface) not yet supported");
	}
}
