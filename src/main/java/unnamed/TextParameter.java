/*
 * A TrackedValue that stores text: every typed setter turns its primitive into a String with
 * String.valueOf and passes it to setValue, returning whatever that returns. The constructors
 * forward their values to TrackedValue as given, so here conversion happens only through the
 * setters.
 */
package unnamed;

public class TextParameter extends TrackedValue {

	public TextParameter(final String name) {
		super(name);
	}

	public TextParameter(final String name, final boolean value) {
		super(name, value);
	}

	public TextParameter(final String name, final byte value) {
		super(name, value);
	}

	public TextParameter(final String name, final char value) {
		super(name, value);
	}

	public TextParameter(final String name, final double value) {
		super(name, value);
	}

	public TextParameter(final String name, final float value) {
		super(name, value);
	}

	public TextParameter(final String name, final int value) {
		super(name, value);
	}

	public TextParameter(final String name, final long value) {
		super(name, value);
	}

	public TextParameter(final String name, final Object value) {
		super(name, value);
	}

	public TextParameter(final String name, final short value) {
		super(name, value);
	}

	@Override
	public final Object setBoolean(final boolean value) {
		return setValue(String.valueOf(value));
	}

	@Override
	public final Object setByte(final byte value) {
		return setValue(String.valueOf(value));
	}

	/**
	 * setChar('x') stores the one-character string "x", not its character code.
	 */
	@Override
	public final Object setChar(final char value) {
		return setValue(String.valueOf(value));
	}

	/**
	 * setDouble(1.5) stores "1.5", and setDouble(100.0) stores "100.0", not "100".
	 */
	@Override
	public final Object setDouble(final double value) {
		return setValue(String.valueOf(value));
	}

	@Override
	public final Object setFloat(final float value) {
		// setFloat(0.1f) stores "0.1", the shortest form of the float rather than of its double
		// widening.
		return setValue(String.valueOf(value));
	}

	@Override
	public final Object setInt(final int value) {
		return setValue(String.valueOf(value));
	}

	@Override
	public final Object setLong(final long value) {
		return setValue(String.valueOf(value));
	}

	@Override
	public final Object setShort(final short value) {
		return setValue(String.valueOf(value));
	}

}
