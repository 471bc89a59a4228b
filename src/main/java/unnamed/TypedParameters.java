package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A superclass for objects that hold parameters with transparent type conversion. Subtypes define access to
 * the keys and values, while this class defines all convenience methods.
 */
public abstract class TypedParameters extends EventInfo {
	
	/**
	 * Every typed getter below reads through the abstract getValue and hands the raw value to
	 * TypedValue for conversion, so subclasses only need to supply getKeys and getValue.
	 */
	public TypedParameters(String defaultDirective) {
		super(defaultDirective);
	}
	
	public TypedParameters(String defaultDirective, boolean isStrict) {
		super(defaultDirective, isStrict);
	}
	
	
	/**
	 * Checks whether a field is mapped to the given key.
	 */
	public boolean containsKey(String key) {
		// A subclass may return null from getKeys; that is treated as having no keys.
		Vector keys = getKeys();
		if (keys == null) {
			return false;
		}
		
		return keys.contains(key);
	}


	/**
	 * Checks whether a field is mapped to the given value.
	 */
	public boolean containsValue(Object value) {
		// getValues returns null for both missing and empty key lists, and either case answers
		// false.
		Vector values = getValues();
		if (values == null) {
			return false;
		}
		
		return values.contains(value);
	}


	/**
	 * Returns the value for the given key as a Boolean.
	 */
	public final Boolean getBoolean(String key) {
		return TypedValue.toBoolean(getValue(key));
	}
	
	
	/**
	 * Version that accepts a secondary separator.
	 */
	public final Boolean getBoolean(String key, String separator) {
		return TypedValue.toBoolean(getValue(key), separator);
	}


	/**
	 * Returns the value for the given key as a Boolean, with the given default value.
	 */
	public final Boolean getBoolean(String key, boolean defaultValue) {
		return TypedValue.toBoolean(getValue(key), defaultValue);
	}
	
	
	/**
	 * Version that accepts a secondary separator.
	 */
	public final Boolean getBoolean(String key, boolean defaultValue, String separator) {
		return TypedValue.toBoolean(getValue(key), defaultValue, separator);
	}


	/**
	 * Version that accepts a Boolean object.
	 */
	public final Boolean getBoolean(String key, Boolean defaultValue) {
		return TypedValue.toBoolean(getValue(key), defaultValue);
	}
	

	/**
	 * Version that accepts a secondary separator and a Boolean object.
	 */
	public final Boolean getBoolean(String key, Boolean defaultValue, String separator) {
		return TypedValue.toBoolean(getValue(key), defaultValue, separator);
	}


	/**
	 * Returns the value for the given key as a boolean.
	 * @see TypedParameters#getBoolean(String)
	 */
	public final boolean getBooleanValue(String key) {
		return TypedValue.toBooleanValue(getValue(key));
	}
	
	
	/**
	 * Version that accepts a secondary separator.
	 */
	public final boolean getBooleanValue(String key, String separator) {
		return TypedValue.toBooleanValue(getValue(key), separator);
	}


	/**
	 * Returns the value for the given key as a boolean, with the given default value.
	 * @see TypedParameters#getBoolean(String, boolean)
	 */
	public final boolean getBooleanValue(String key, boolean defaultValue) {
		return TypedValue.toBooleanValue(getValue(key), defaultValue);
	}

	
	/**
	 * Version that accepts a secondary separator.
	 */
	public final boolean getBooleanValue(String key, boolean defaultValue, String separator) {
		return TypedValue.toBooleanValue(getValue(key), defaultValue, separator);
	}

	
	/**
	 * Version that accepts a Boolean object.
	 */
	public final boolean getBooleanValue(String key, Boolean defaultObject) {
		return TypedValue.toBooleanValue(getValue(key), defaultObject);
	}
	
	
	/**
	 * Version that accepts a secondary separator and a Boolean object.
	 */
	public final boolean getBooleanValue(String key, Boolean defaultObject, String separator) {
		return TypedValue.toBooleanValue(getValue(key), defaultObject, separator);
	}
	

	/**
	 * Returns the value for the given key as a Byte.
	 */
	public final Byte getByte(String key) {
		return TypedValue.toByte(getValue(key));
	}
	

	/**
	 * Returns the value for the given key as a Byte, with the given default value.
	 */
	public final Byte getByte(String key, byte defaultValue) {
		return TypedValue.toByte(getValue(key), defaultValue);
	}
	
	
	/**
	 * Returns the value for the given key as a Byte, with the given default Byte object.
	 */
	public final Byte getByte(String key, Byte defaultObject) {
		return TypedValue.toByte(getValue(key), defaultObject);
	}
	

	/**
	 * Returns the value for the given key as a byte value.
	 */
	public final byte getByteValue(String key) {
		return TypedValue.toByteValue(getValue(key));
	}

	
	/**
	 * Returns the value for the given key as a byte value, with the given default value.
	 */
	public final byte getByteValue(String key, byte defaultValue) {
		return TypedValue.toByteValue(getValue(key), defaultValue);
	}
	

	/**
	 * Returns the value for the given key as a byte value, with the given default Byte object.
	 */
	public final byte getByteValue(String key, Byte defaultObject) {
		return TypedValue.toByteValue(getValue(key), defaultObject);
	}
	
	
	/**
	 * Returns the value for the given key as a char value.
	 */
	public final char getChar(String key) {
		// getChar and getCharValue do the same thing; both return a primitive char.
		return TypedValue.toCharValue(getValue(key));
	}
	

	/**
	 * Returns the value for the given key as a char, with the given default value.
	 */
	public final char getChar(String key, char defaultValue) {
		return TypedValue.toCharValue(getValue(key), defaultValue);
	}
	

	/**
	 * Returns the value for the given key as a char, with the given default Character object.
	 */
	public final char getChar(String key, Character defaultObject) {
		return TypedValue.toCharValue(getValue(key), defaultObject);
	}
	

	/**
	 * Returns the value for the given key as a Character instance.
	 */
	public final Character getCharacter(String key) {
		return TypedValue.toCharacter(getValue(key));
	}
	

	/**
	 * Returns the value for the given key as a Character instance, with the given default char value.
	 */
	public final Character getCharacter(String key, char defaultValue) {
		return TypedValue.toCharacter(getValue(key), defaultValue);
	}

	
	/**
	 * Returns the value for the given key as a Character instance, with the given default Character object.
	 */
	public final Character getCharacter(String key, Character defaultObject) {
		return TypedValue.toCharacter(getValue(key), defaultObject);
	}
	

	/**
	 * Returns the value for the given key as a char value.
	 */
	public final char getCharValue(String key) {
		return TypedValue.toCharValue(getValue(key));
	}
	

	/**
	 * Returns the value for the given key as a char, with the given default value.
	 */
	public final char getCharValue(String key, char defaultValue) {
		return TypedValue.toCharValue(getValue(key), defaultValue);
	}
	

	/**
	 * Returns the value for the given key as a char, with the given default Character object.
	 */
	public final char getCharValue(String key, Character defaultObject) {
		return TypedValue.toCharValue(getValue(key), defaultObject);
	}

	
	/**
	 * Returns the value for the given key as a Class.
	 */
	public final Class getClassRef(String key) {
		return TypedValue.toClass(getValue(key));
	}

	
	/**
	 * Returns the value for the given key as a Class, with the given default Class object.
	 */
	public final Class getClassRef(String key, Class defaultObject) {
		return TypedValue.toClass(getValue(key), defaultObject);
	}

	
	/**
	 * Returns the value for the given key as a date, with default format "yyyy-MM-dd".
	 */
	public DateValue getDate(String key) {
		// The default format is "yyyy-MM-dd". The call goes through getDate(String, String), which
		// uses TypedValue.toDate with an explicit format.
		return getDate(key, "yyyy-MM-dd");
	}


	/**
	 * Returns the value for the given key as a date, with default format "yyyy-MM-dd" and given strictness
	 * to the check for valid format.
	 */
	public final DateValue getDate(String key, boolean validityCheck) {
		return getDate(key, /*default format*/ "yyyy-MM-dd", validityCheck);
	}
	
	
	/**
	 * Returns the value for the given key as a date, with default format "yyyy-MM-dd" and the given default value.
	 */
	public DateValue getDate(String key, DateValue defaultValue) {
		// Defaults route through getDate2 because getDate2 with a default and a format calls
		// TypedValue.toDate, not toDate2.
		return getDate2(key, defaultValue, /*default format*/ "yyyy-MM-dd");
	}


	/**
	 * Returns the value for the given key as a date, in the given format, with the given default value.
	 */
	public final DateValue getDate(String key, DateValue defaultValue, String format) {
		return getDate2(key, defaultValue, format);
	}

	
	/**
	 * Returns the value for the given key as a date, with default format "yyyy-MM-dd" and given strictness
	 * to the check for valid format.
	 */
	public final DateValue getDate(String key, DateValue defaultValue, boolean validityCheck) {
		return getDate(key, defaultValue, "yyyy-MM-dd", validityCheck);
	}


	/**
	 * Returns the value for the given key as a date.
	 */
	public final DateValue getDate2(String key) {
		// The getDate2 variants that take no format use TypedValue.toDate2 and apply none of the
		// "yyyy-MM-dd" default used by getDate.
		return asDateValue(TypedValue.toDate2(getValue(key)));
	}


	/**
	 * Returns the value for the given key as a date, with given strictness to the check for valid format.
	 */
	public final DateValue getDate2(String key, boolean validityCheck) {
		return asDateValue(TypedValue.toDate2(getValue(key), validityCheck));
	}


	/**
	 * Returns the value for the given key as a date, in the given format.
	 */
	public final DateValue getDate(String key, String format) {
		return asDateValue(TypedValue.toDate(getValue(key), format));
	}


	/**
	 * Returns the value for the given key as a date, in the given format with given strictness
	 * to the check for valid format.
	 */
	public final DateValue getDate(String key, String format, boolean validityCheck) {
		return asDateValue(TypedValue.toDate(getValue(key), format, validityCheck));
	}


	/**
	 * Returns the value for the given key as a date, with the given default value.
	 */
	public final DateValue getDate2(String key, DateValue defaultDate) {
		return asDateValue(TypedValue.toDate2(getValue(key), defaultDate));
	}
	

	/**
	 * Returns the value for the given key as a date, with the given default value and given strictness
	 * to the check for valid format.
	 */
	public final DateValue getDate2(String key, DateValue defaultDate, boolean validityCheck) {
		return asDateValue(TypedValue.toDate2(getValue(key), defaultDate, validityCheck));
	}
	

	/**
	 * Returns the value for the given key as a date, with the given format and with given
	 * default value.
	 */
	public final DateValue getDate2(String key, DateValue defaultDate, String format) {
		// Unlike the other getDate2 overloads, this one converts with TypedValue.toDate, because a
		// format is given.
		return asDateValue(TypedValue.toDate(getValue(key), defaultDate, format));
	}
	

	/**
	 * Returns the value for the given key as a date, in the given format with given strictness
	 * to the check for valid format.
	 */
	public final DateValue getDate(String key, DateValue defaultDate, boolean validityCheck, String format) {
		// The only difference from the next overload is the argument order; both end in the same
		// TypedValue.toDate call.
		return getDate(key, defaultDate, format, validityCheck);
	}


	/**
	 * Returns the value for the given key as a date, in the given format with given strictness
	 * to the check for valid format, and with the given default value.
	 */
	public final DateValue getDate(String key, DateValue defaultDate, String format, boolean validityCheck) {
		return asDateValue(TypedValue.toDate(getValue(key), defaultDate, format, validityCheck));
	}


	/**
	 * Returns the value for the given key as a Double instance.
	 */
	public final Double getDouble(String key) {
		return TypedValue.toDouble(getValue(key));
	}

	
	/**
	 * Returns the value for the given key as a Double instance, with the given default double value.
	 */
	public final Double getDouble(String key, double defaultValue) {
		return TypedValue.toDouble(getValue(key), defaultValue);
	}

	
	/**
	 * Returns the value for the given key as a Double instance, with the given default Double object.
	 */
	public final Double getDouble(String key, Double defaultObject) {
		return TypedValue.toDouble(getValue(key), defaultObject);
	}
	
	
	/**
	 * Returns the value for the given key as a double value.
	 */
	public final double getDoubleValue(String key) {
		return TypedValue.toDoubleValue(getValue(key));
	}
	
	
	/**
	 * Returns the value for the given key as a double value, with the given default value.
	 */
	public final double getDoubleValue(String key, double defaultValue) {
		return TypedValue.toDoubleValue(getValue(key), defaultValue);
	}
	
	
	/**
	 * Returns the value for the given key as a double value, with the given default Double object.
	 */
	public final double getDoubleValue(String key, Double defaultObject) {
		return TypedValue.toDoubleValue(getValue(key), defaultObject);
	}


	/**
	 * Returns the value for the given key as a Number object.
	 */
	public final Number getNumber(String key) {
		return TypedValue.toNumber(getValue(key));
	}

	
	/**
	 * Returns the value for the given key as a Number object, with the given default value.
	 */
	public final Number getNumber(String key, Number defaultValue) {
		return TypedValue.toNumber(getValue(key), defaultValue);
	}
	
	
	/**
	 * Returns the value for the given key as a File instance.
	 */
	public final File getFile(String key) {
		return TypedValue.toFile(getValue(key));
	}

	
	/**
	 * Returns the value for the given key as a File instance, with the given default path.
	 */
	public final File getFile(String key, String defaultPath) {
		return TypedValue.toFile(getValue(key), defaultPath);
	}

	
	/**
	 * Returns the value for the given key as a File instance, with the given default file object.
	 */
	public final File getFile(String key, File defaultObject) {
		return TypedValue.toFile(getValue(key), defaultObject);
	}
	
	
	/**
	 * Returns the value for the given key as a Float instance.
	 */
	public final Float getFloat(String key) {
		return TypedValue.toFloat(getValue(key));
	}
	
	
	/**
	 * Returns the value for the given key as a Float instance, with the given default float value.
	 */
	public final Float getFloat(String key, float defaultValue) {
		return TypedValue.toFloat(getValue(key), defaultValue);
	}
	

	/**
	 * Returns the value for the given key as a Float instance, with the given default Float object.
	 */
	public final Float getFloat(String key, Float defaultObject) {
		return TypedValue.toFloat(getValue(key), defaultObject);
	}
	
	
	/**
	 * Returns the value for the given key as a float value.
	 */
	public final float getFloatValue(String key) {
		return TypedValue.toFloatValue(getValue(key));
	}
	
	
	/**
	 * Returns the value for the given key as a float value, with the given default value.
	 */
	public final float getFloatValue(String key, float defaultValue) {
		return TypedValue.toFloatValue(getValue(key), defaultValue);
	}
	

	/**
	 * Returns the value for the given key as a float value, with the given default Float object.
	 */
	public final float getFloatValue(String key, Float defaultObject) {
		return TypedValue.toFloatValue(getValue(key), defaultObject);
	}
	

	/**
	 * Returns the value for the given key as a Hashtable.
	 */
	public final Hashtable getHashtable(String key) {
		return TypedValue.toHashtable(getValue(key));
	}

	
	/**
	 * Returns the value for the given key as a Hashtable, using the given entry separator.
	 */
	public final Hashtable getHashtable(String key, String entrySeparator) {
		return TypedValue.toHashtable(getValue(key), entrySeparator);
	}


	/**
	 * Returns the value for the given key as a Hashtable, using the given entry separator.
	 */
	public final Hashtable getHashtable(String key, String entrySeparator, boolean mergeValues) {
		return TypedValue.toHashtable(getValue(key), entrySeparator, mergeValues);
	}

	
	/**
	 * Returns the value for the given key as a Hashtable, using the given entry separator, 
	 * with the given default value.
	 */
	public final Hashtable getHashtable(String key, Hashtable defaultHashtable, String entrySeparator) {
		return TypedValue.toHashtable(getValue(key), defaultHashtable, entrySeparator);
	}

	
	/**
	 * Returns the value for the given key as a Hashtable, using the given entry separator, 
	 * with the given default value.
	 */
	public final Hashtable getHashtable(String key, Hashtable defaultHashtable, String entrySeparator, boolean mergeValues) {
		return TypedValue.toHashtable(getValue(key), defaultHashtable, entrySeparator, mergeValues);
	}


	/**
	 * Returns the value for the given key as a Hashtable, using the given entry and value separators,
	 * with the given default value.
	 */
	public final Hashtable getHashtable(String key, Hashtable defaultHashtable, String entrySeparator, String valueSeparator) {
		return TypedValue.toHashtable(getValue(key), defaultHashtable, entrySeparator, valueSeparator);
	}


	/**
	 * Returns the value for the given key as an int value.
	 */
	public final int getInt(String key) {
		// getInt and getIntValue are identical; both return a primitive int.
		return TypedValue.toIntValue(getValue(key));
	}

	
	/**
	 * Returns the value for the given key as an int value, with the given default value.
	 */
	public final int getInt(String key, int defaultValue) {
		return TypedValue.toIntValue(getValue(key), defaultValue);
	}
	

	/**
	 * Returns the value for the given key as an int value, with the given default Integer object.
	 */
	public final int getInt(String key, Integer defaultObject) {
		return TypedValue.toIntValue(getValue(key), defaultObject);
	}

	
	/**
	 * Returns the value for the given key as an Integer instance.
	 */
	public final Integer getInteger(String key) {
		return TypedValue.toInteger(getValue(key));
	}
	

	/**
	 * Returns the value for the given key as an Integer instance, with the given default int value.
	 */
	public final Integer getInteger(String key, int defaultValue) {
		return TypedValue.toInteger(getValue(key), defaultValue);
	}
	

	/**
	 * Returns the value for the given key as an Integer instance, with the given default Integer object.
	 */
	public final Integer getInteger(String key, Integer defaultObject) {
		return TypedValue.toInteger(getValue(key), defaultObject);
	}

	
	/**
	 * Returns the value for the given key as an int value.
	 */
	public final int getIntValue(String key) {
		return TypedValue.toIntValue(getValue(key));
	}

	
	/**
	 * Returns the value for the given key as an int value, with the given default value.
	 */
	public final int getIntValue(String key, int defaultValue) {
		return TypedValue.toIntValue(getValue(key), defaultValue);
	}
	

	/**
	 * Returns the value for the given key as an int value, with the given default Integer object.
	 */
	public final int getIntValue(String key, Integer defaultObject) {
		return TypedValue.toIntValue(getValue(key), defaultObject);
	}

	
	/**
	 * Returns the value for the given key as a generic Object instance.
	 */
	public Object getObject(String key) {
		// A null class is passed, so the conversion is left entirely to TypedValue.createInstance.
		return TypedValue.createInstance(getValue(key), null);
	}

	
	/**
	 * Returns the value for the given key as an instance of the given class.
	 */
	public final Object getObject(String key, Class classRef) {
		return TypedValue.createInstance(getValue(key), classRef);
	}
	
	
	/**
	 * Returns the value for the given key as a Long instance.
	 */
	public Long getLong(String key) {
		return TypedValue.toLong(getValue(key));
	}
	

	/**
	 * Returns the value for the given key as a Long instance, with the given default long value.
	 */
	public final Long getLong(String key, long defaultValue) {
		return TypedValue.toLong(getValue(key), defaultValue);
	}
	

	/**
	 * Returns the value for the given key as a Long instance, with the given default Long object.
	 */
	public final Long getLong(String key, Long defaultObject) {
		return TypedValue.toLong(getValue(key), defaultObject);
	}
	
	
	/**
	 * Returns the value for the given key as a long value.
	 */
	public final long getLongValue(String key) {
		return TypedValue.toLongValue(getValue(key));
	}

	/**
	 * Returns the value for the given key as a long value, with the given default value.
	 */
	public final long getLongValue(String key, long defaultValue) {
		return TypedValue.toLongValue(getValue(key), defaultValue);
	}
	

	/**
	 * Returns the value for the given key as a long value, with the given default Long object.
	 */
	public final long getLongValue(String key, Long defaultObject) {
		return TypedValue.toLongValue(getValue(key), defaultObject);
	}


	/**
	 * Returns the keys of all fields.
	 */
	public abstract Vector getKeys();


	/**
	 * Returns a list of fields whose name matches the given expression.
	 */
	public final Vector getKeysMatching(String regex) {
		RegexMatcher matcher = new RegexMatcher(regex);
		Vector keys = getKeys();
		// getKeys must not be null here, unlike in containsKey; a null key list throws
		// NullPointerException.
		Vector matchingKeys = new Vector(keys.size());
		for (Enumeration e = keys.elements(); e.hasMoreElements(); ) {
			// The cast assumes every key is a String, and a key of another type throws
			// ClassCastException.
			String k = (String)e.nextElement();
			// Keys are kept if the expression occurs anywhere in them, not only if it matches the
			// whole key, and they stay in getKeys order.
			if (matcher.contains(k)) {
				matchingKeys.addElement(k);
			}
		}
		return matchingKeys;
	}
	

	/**
	 * Returns the value for the given key as a Short instance.
	 */
	public final Short getShort(String key) {
		return TypedValue.toShort(getValue(key));
	}

	
	/**
	 * Returns the value for the given key as a Short instance, with the given default short value.
	 */
	public final Short getShort(String key, short defaultValue) {
		return TypedValue.toShort(getValue(key), defaultValue);
	}

	
	/**
	 * Returns the value for the given key as a Short instance, with the given default Short object.
	 */
	public final Short getShort(String key, Short defaultObject) {
		return TypedValue.toShort(getValue(key), defaultObject);
	}
	

	/**
	 * Returns the value for the given key as a short value.
	 */
	public final short getShortValue(String key) {
		return TypedValue.toShortValue(getValue(key));
	}
	
	
	/**
	 * Returns the value for the given key as a short value, with the given default value.
	 */
	public final short getShortValue(String key, short defaultValue) {
		return TypedValue.toShortValue(getValue(key), defaultValue);
	}
	

	/**
	 * Returns the value for the given key as a short value, with the given default Short object.
	 */
	public final short getShortValue(String key, Short defaultObject) {
		return TypedValue.toShortValue(getValue(key), defaultObject);
	}


	/**
	 * Returns the value for the given key as a String.
	 */
	public String getString(String key) {
		return TypedValue.toText(getValue(key));
	}


	/**
	 * Returns the value for the given key as a String, with the given default String.
	 */
	public String getString(String key, String defaultValue) {
		return TypedValue.toText(getValue(key), defaultValue);
	}


	/**
	 * Returns the value for the given key as a date with format "HH:mm:ss".
	 */
	public final DateValue getTime(String key) {
		// A time is read as a DateValue parsed with the "HH:mm:ss" pattern.
		return getDate(key, /*default format*/ "HH:mm:ss");
	}
	

	/**
	 * Returns the value for the given key as a date with format "HH:mm:ss", and with given
	 * strictness when checking for valid format.
	 */
	public final DateValue getTime(String key, boolean validityCheck) {
		return getDate(key, /*default format*/ "HH:mm:ss", validityCheck);
	}

	
	/**
	 * Returns the value for the given key as a date with format "HH:mm:ss", with given default
	 * value.
	 */
	public final DateValue getTime(String key, TimeValue defaultDate) {
		// A TimeValue default is accepted in the DateValue position, so TimeValue is assignable to
		// DateValue.
		return getDate2(key, defaultDate, /* default format*/ "HH:mm:ss");
	}
	
	
	/**
	 * Returns the value for the given key as a date with format "HH:mm:ss", with given default
	 * value, and with given strictness when checking for valid format.
	 */
	public final DateValue getTime(String key, TimeValue defaultDate, boolean validityCheck) {
		return getDate(key, defaultDate, /* default format*/ "HH:mm:ss", validityCheck);
	}
	
	
	/**
	 * Returns the value for the given key.
	 */
	public abstract Object getValue(String key);


	/**
	 * The converted date as a DateValue with the same instant and pattern.
	 */
	private static DateValue asDateValue(ExtendedDate date) {
		if (date == null || date instanceof DateValue) {
			return (DateValue) date;
		}
		DateValue value = new DateValue();
		value.setDateValue(date);
		value.setPattern(date.pattern);
		return value;
	}

	
	/**
	 * Returns the value for the given key, or the default object if the value is null.
	 */
	public final Object getValueOrDefault(String key, Object defaultObject) {
		Object value = getValue(key);
		// Only a null value falls back to the default; a TypedValue whose isNull is true is
		// returned as it is.
		if (value == null) {
			return defaultObject;
		} 
		else {
			return value;
		}
	}
	

	/**
	 * Returns a vector with the values of all keys, or null if there are no keys.
	 */
	public Vector getValues() {
		Vector values;
		
		Vector keys = getKeys();
		// A null result means "no keys", never a list of nulls, and callers test for null.
		if (keys == null || keys.size() == 0) {
			values = null;
		}
		else {
			values = new Vector(keys.size());
			for (Enumeration e = keys.elements(); e.hasMoreElements(); ) {
				// Values follow the key order, so positions in the two vectors line up.
				values.addElement(getValue((String)e.nextElement()));
			}
		}
		return values;
	}


	/**
	 * Returns the value for the given key as a Vector.
	 */
	public final java.util.Vector getVector(String key) {
		return TypedValue.toVector(getValue(key));
	}
	

	/**
	 * Returns the value for the given key as a Vector, using the given value separator.
	 */
	public final java.util.Vector getVector(String key, String separator) {
		return TypedValue.toVector(getValue(key), separator);
	}

	
	/**
	 * Returns the value for the given key as a Vector, with the given default value.
	 */
	public final Vector getVector(String key, Vector defaultVector) {
		return TypedValue.toVector(getValue(key), defaultVector);
	}


	/**
	 * Returns the value for the given key as a Vector, using the given value separator, with the given
	 * default value.
	 */
	public final Vector getVector(String key, Vector defaultVector, String separator) {
		return TypedValue.toVector(getValue(key), defaultVector, separator);
	}


	/**
	 * Returns <code>true</code> if there are no values, or if any value is a non-null object that is not
	 * a TypedValue, or a TypedValue that is not null.
	 */
	public boolean hasInvalidValue() {
		Vector values = getValues();
		// Having no keys at all counts as invalid.
		if (values == null) {
			return true;
		}
		for (Enumeration e = values.elements(); e.hasMoreElements(); ) {
			Object v = e.nextElement();
			// Plain non-null objects count as invalid; only null, or a TypedValue whose isNull is
			// true, passes.
			if (!(v instanceof TypedValue) && (v != null)) {
				return true;
			}
			else if ((v instanceof TypedValue) && !(((TypedValue)v).isNull())) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Returns a printable String of the form key1=value1;key2=value2...keyN=valueN. Values of keys
	 * ending in "password" are masked.
	 */
	public String toString() {
		return toDelimitedString("=", ";");
	}
	
	
	public String toDelimitedString(String keySeparator, String valueSeparator) {
		Vector keys = getKeys();
		// A null key list gives "", and so does an empty one, since nothing is appended.
		if (keys == null) {
			return "";
		}
		TextBuffer buffer = new TextBuffer();
		String key;
		for (Enumeration e = keys.elements(); e.hasMoreElements(); ) {
			key = (String)e.nextElement();
			// The separator is written before every entry except the first. With toString's
			// defaults, keys a and b give "a=1;b=2".
			if (buffer.length() > 0) {
				buffer.append(valueSeparator);
			}
			buffer.append(key);
			buffer.append(keySeparator); 
			// Any key ending in "password", ignoring case, is printed as "*" so its value stays
			// out of logs.
			if (key.toLowerCase().endsWith("password")) {
				buffer.append("*");
			} 
			else {
				// The value goes through getString, so a subclass override of getString changes
				// the printed form.
				buffer.append(getString(key));
			}
		}
		return buffer.toString();
	}

}
