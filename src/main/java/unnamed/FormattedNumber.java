/*
 * Wraps an amount as a named TrackedValue backed by a NumberValue, which carries the separator and
 * the decimal count used when formatting. Most constructors go through the String-literal
 * constructor, defaulting to ',' as the separator and 2 decimals. getValue returns the amount
 * boxed as a Long, and setLong swaps in a fresh NumberValue.
 */
package unnamed;

public class FormattedNumber extends TrackedValue {

	public static final char DECIMAL_POINT = '.';
	public static final char SEPARATOR = ',';
	public static final int DEFAULT_DECIMALS = 2; //-- number of decimals to use

	public FormattedNumber(final String name, final String numericLiteral, final char separator, final int decimals) {
		super(name);
		// The literal and the separator go to NumberValue, and decimals are set afterwards; e.g.
		// ("total", 1250L) builds from "1250" with ',' and then sets 2 decimals.
		value = new NumberValue(numericLiteral, separator);
		setDecimals(decimals);
	}

	public FormattedNumber(final String name, final long rawValue, final char separator, final int decimals) {
		this(name, String.valueOf(rawValue), separator, decimals);
	}

	/**
	 * Leaves value as the superclass sets it, while the accessors below cast it to NumberValue.
	 */
	public FormattedNumber(final String name) {
		super(name);
	}

	public FormattedNumber(final String name, final long value) {
		this(name, value, SEPARATOR, DEFAULT_DECIMALS);
	}

	public FormattedNumber(final String name, final long value, final int decimals) {
		this(name, value, SEPARATOR, decimals);
	}

	public FormattedNumber(final String name, final String numericLiteral, final int decimals) {
		this(name, numericLiteral, SEPARATOR, decimals);
	}

	public FormattedNumber(final String name, final Object value) {
		super(name, value);
	}

	public FormattedNumber(final String name, final short value) {
		this(name, String.valueOf(value), SEPARATOR, DEFAULT_DECIMALS);
	}

	/**
	 * Like the other accessors, this needs value to be a NumberValue, or the cast throws
	 * ClassCastException.
	 */
	public void setDecimals(final int decimals) {
		((NumberValue) value).decimals = decimals;
	}

	public final int getDecimals() {
		return ((NumberValue) value).decimals;
	}

	public final String formatValue() {
		return ((NumberValue) value).format();
	}

	@Override
	public String toString() {
		return getValue().toString();
	}

	@Override
	public final Object getValue() {
		return new Long(((NumberValue) value).amount);
	}

	@Override
	public Object setLong(final long value) {
		// The new NumberValue gets no setDecimals call, so decimals set earlier are not carried
		// over.
		this.value = new NumberValue(value, SEPARATOR);
		return this.value;
	}
}
