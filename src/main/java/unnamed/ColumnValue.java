package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The value of one column in a DbRecord2: its ColumnDef, the value itself and whether it was
 * changed since the record was read or committed. Getters convert the value to the asked type;
 * getSqlValue gives it as an SQL literal for the statements DbRecord2 builds.
 */
public class ColumnValue implements Serializable {

	public ColumnDef column;
	public Object value;
	/**
	 * Set by every setter, even when the value is the same or null; cleared only by clear and
	 * commit.
	 */
	public boolean dirty;

	public ColumnValue(ColumnDef column) {
		this.column = column;
	}

	/**
	 * A value given here already counts as a change: dirty is true.
	 */
	public ColumnValue(ColumnDef column, String value) {
		this(column);
		setString(value);
	}

	public final String getName() {
		return column.getName();
	}

	public final int getTypeCode() {
		return column.getType();
	}

	public final boolean isKey() {
		return column.isKey();
	}

	/** A column without a value is complete only when it may be null. */
	public final boolean isComplete() {
		return value != null || column.isNullable();
	}

	public final void setObject(Object obj) {
		value = obj;
		dirty = true;
	}

	/** With includeNulls off a null leaves the value as it was. */
	public final void setObject(Object obj, boolean includeNulls) {
		if (obj == null && !includeNulls) return;
		setObject(obj);
	}

	public final void setString(String s) {
		setObject(s);
	}

	public final void setString(String s, boolean includeNulls) {
		setObject(s, includeNulls);
	}

	public final void setDate(Date date) {
		setObject(date);
	}

	public final void setChar(char c) {
		setObject(String.valueOf(c));
	}

	public final void setInt(int i) {
		setObject(Integer.valueOf(i));
	}

	public final void setLong(long l) {
		setObject(Long.valueOf(l));
	}

	public final void setShort(short s) {
		setObject(Short.valueOf(s));
	}

	public final void setFloat(float f) {
		setObject(Float.valueOf(f));
	}

	public final void setDouble(double d) {
		setObject(Double.valueOf(d));
	}

	public final void clear() {
		// Unlike setObject(null), which counts as a change, clear also forgets the change.
		value = null;
		dirty = false;
	}

	public final void commit() {
		dirty = false;
	}

	/** Dates in the column's date format, numbers without exponent, null as null. */
	public final String getString() {
		if (value == null) return null;
		if (value instanceof Date) return new SimpleDateFormat(column.getDateFormat()).format((Date) value);
		// toPlainString avoids exponents: 1E+3 gives "1000", not "1E+3".
		if (value instanceof BigDecimal) return ((BigDecimal) value).toPlainString();
		return value.toString();
	}

	/** A text value is read in the column's date format. */
	public final Date getDate() {
		if (value == null || value instanceof Date) return (Date) value;
		try {
			// Text is parsed in the column's format; a parse failure becomes
			// IllegalArgumentException naming the column.
			return new SimpleDateFormat(column.getDateFormat()).parse(getString());
		} catch (ParseException e) {
			throw new IllegalArgumentException(getName() + ": " + e.getMessage());
		}
	}

	public final BigDecimal getBigDecimal() {
		if (value == null || value instanceof BigDecimal) return (BigDecimal) value;
		// Trimmed so padded text such as " 12.50 " parses; other text throws
		// NumberFormatException.
		return new BigDecimal(getString().trim());
	}

	public final BigInteger getBigInteger() {
		if (value == null || value instanceof BigInteger) return (BigInteger) value;
		// The fraction is dropped: 12.9 gives 12.
		return getBigDecimal().toBigInteger();
	}

	private Number getNumber() {
		if (value == null || value instanceof Number) return (Number) value;
		return getBigDecimal();
	}

	/** The primitive getters give 0 for a null value. */
	public final int getInt() {
		// Narrowing is silent: 3000000000L gives -1294967296; the other primitive getters wrap the
		// same way.
		return value == null ? 0 : getNumber().intValue();
	}

	public final int getIntValue() {
		return getInt();
	}

	public final long getLong() {
		return value == null ? 0 : getNumber().longValue();
	}

	public final short getShort() {
		return value == null ? 0 : getNumber().shortValue();
	}

	public final float getFloat() {
		return value == null ? 0 : getNumber().floatValue();
	}

	public final double getDouble() {
		return value == null ? 0 : getNumber().doubleValue();
	}

	public final Integer getInteger() {
		return value == null ? null : Integer.valueOf(getInt());
	}

	public final Long getLongObject() {
		return value == null ? null : Long.valueOf(getLong());
	}

	public final Short getShortObject() {
		return value == null ? null : Short.valueOf(getShort());
	}

	public final Float getFloatObject() {
		return value == null ? null : Float.valueOf(getFloat());
	}

	public final Double getDoubleObject() {
		return value == null ? null : Double.valueOf(getDouble());
	}

	/** A text value is given as its ISO-8859-1 bytes (see ByteEncoder.toLatin1String). */
	public final InputStream getStream() {
		if (value == null || value instanceof InputStream) return (InputStream) value;
		return new ByteArrayInputStream(StringUtils.toBytes(getString()));
	}

	/**
	 * The value as an SQL literal: null as null, numbers (and text in a numeric column, checked
	 * as a number) bare, dates as a quoted timestamp, anything else quoted with its quotes doubled.
	 */
	public final String getSqlValue() {
		if (value == null) return "null";
		// Text in a numeric column goes through BigDecimal, so text that is not a number throws
		// instead of entering the statement.
		if (value instanceof Number || isNumeric()) return getBigDecimal().toPlainString();
		// Timestamp's yyyy-mm-dd hh:mm:ss.f form, independent of the column's date format.
		if (value instanceof Date) return "'" + new Timestamp(((Date) value).getTime()) + "'";
		// Doubling quotes keeps the literal whole: it's becomes 'it''s'.
		return "'" + getString().replace("'", "''") + "'";
	}

	private boolean isNumeric() {
		switch (getTypeCode()) {
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
		case Types.NUMERIC:
		case Types.DECIMAL:
			return true;
		default:
			return false;
		}
	}
}
