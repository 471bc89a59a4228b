/*
 * Describes one table column by storing each property as a string in the inherited attribute set
 * under the key constants below. The no-argument constructor seeds every key except NAME, using
 * the literal "null" as a placeholder. The getters parse those strings back: "null" becomes Java
 * null or 0, and "true" becomes a boolean. The other constructors chain to it and then override
 * the name, type, date format, size or key flag.
 */
package unnamed;

import java.io.Serializable;
import java.sql.Types;

public class ColumnDef extends AttributeSet implements Serializable {
	
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String SIZE = "size";
	public static final String KEY = "key";
	public static final String NULLABLE = "nullable";
	public static final String DEFAULT_VALUE = "defaultValue";
	public static final String EMPTY_VALUE = "emptyValue";
	public static final String DATE_FORMAT = "dateFormat";

	public ColumnDef() {
		super();
		// Types.NULL is kept until setType runs, and getTypeName maps it to "String" through its
		// default case.
		setAttribute(TYPE, Integer.toString(Types.NULL));
		setAttribute(SIZE, "null");
		setAttribute(KEY, "false");
		setAttribute(NULLABLE, "false");
		setAttribute(DEFAULT_VALUE, "null");
		setAttribute(EMPTY_VALUE, "null");
		setAttribute(DATE_FORMAT, "yyyy-MM-dd HH:mm:ss"); 
	}
	
	public ColumnDef(String name) {
		this();
		setName(name);
	}
	
	public ColumnDef(String name, int type) {
		this(name);
		setType(type);	
	}
	
	public ColumnDef(String name, int type, String dateFormat) {
		this(name);
		setType(type);
		setDateFormat(dateFormat);
	}
	
	/**
	 * This chains with fixed false, so the explicit size is used rather than the pattern length.
	 */
	public ColumnDef(String name, int type, String dateFormat, int size) {
		this(name, type, dateFormat, false);
		setSize(size);
	}
	
	public ColumnDef(String name, int type, String dateFormat, boolean fixed) {
		this(name);
		setType(type);
		setDateFormat(dateFormat);
		// With fixed true, the size is the pattern length, so "yyyyMMdd" gives 8; dateFormat must
		// then be non-null.
		if(fixed) {
			setSize(dateFormat.length());
		}
	}
	
	public ColumnDef(String name, int type, int size) {
		this(name, type);
		setSize(size);
	}
	
	public ColumnDef(String name, int type, boolean isKey) {
		this(name, type);
		setKey(isKey);	
	}

	public ColumnDef(String name, int type, int size, boolean isKey) {
		this(name, type, size);
		setKey(isKey);	
	}

	public final String getDefaultValue() {
		String defValue = getAttribute(DEFAULT_VALUE);
		// The placeholder "null", in any letter case, maps to Java null, so that text can never
		// come back as a real value.
		if(defValue.equalsIgnoreCase("null")) {
			return null;
		} else {
			return defValue;
		}
	}

	public final String getEmptyValue() {
		String emptyValue = getAttribute(EMPTY_VALUE);
		if(emptyValue.equalsIgnoreCase("null")) {
			return null;
		} else {
			return emptyValue;
		}
	}

	/** Whether the column is listed by Table2.joinColumnNames; every column is. */
	public final boolean isIncluded() {
		return true;
	}

	public final boolean isKey() {
		// Only "true", ignoring case, counts; any other stored string reads as false.
		return getAttribute(KEY).equalsIgnoreCase("true");
	}

	public final String getName() {
		return getAttribute(NAME);
	}
	
	public final boolean isNullable() {
		return getAttribute(NULLABLE).equalsIgnoreCase("true");
	}

	public final int getType() {
		return Integer.parseInt(getAttribute(TYPE));
	}
	
	/**
	 * convenience method for getting from a type its sql string presentation
	 * only the most sensible values are supported (i.e. String, long, int, DateTime, number)
	 * 
	 * @return the name of the type as a user friendly string in sql terms
	 */
	public final String getTypeName() {
	 	String retval = "String";
	 	// Only four JDBC codes are mapped, so, for example, Types.VARCHAR or Types.TIMESTAMP fall
	 	// through to "String".
	 	switch(getType()) {
	 		case Types.NUMERIC: {
	 			retval = "long";
	 			break;
	 		}
	 		case Types.DECIMAL: {
	 			retval = "Number";
	 			break;
	 		}
	 		case Types.DATE: {
	 			retval = "DateTime";
	 			break;
	 		}
	 		case Types.INTEGER: {
	 			retval = "int";
	 			break;
	 		}
	 		default: {
	 			// noop
	 		}
	 	}
	 	
	 	return retval;
	 }

	/** A column made without a size has size 0. */
	public final int getSize() {
		String size = getAttribute(SIZE);
		return size.equalsIgnoreCase("null") ? 0 : Integer.parseInt(size);
	}

	public final String getDateFormat() {
		return getAttribute(DATE_FORMAT);
	}

	public final void setDefaultValue(String defaultValue) {
		setAttribute(DEFAULT_VALUE, defaultValue);
	}

	public final void setEmptyValue(String emptyValue) {
		setAttribute(EMPTY_VALUE, emptyValue);
	}

	public final void setKey(boolean isKey) {
		// Concatenation writes "true" or "false", which is exactly what isKey and isNullable test
		// for.
		setAttribute(KEY, "" + isKey);
	}


	public final void setName(String name) {
		// Names are stored upper-cased, so "order_id" becomes "ORDER_ID"; a null name throws
		// NullPointerException.
		setAttribute(NAME, name.toUpperCase());
	}

	public final void setNullable(boolean isNullable) {
		setAttribute(NULLABLE, "" + isNullable);
	}

	public final void setType(int type) {
		setAttribute(TYPE, "" + type);
	}
	
	public final void setSize(int size) {
		// setSize(0) stores "0", which reads back as 0, the same as a column with no size set.
		setAttribute(SIZE, "" + size);
	}

	public final void setDateFormat(String dateFormat) {
		setAttribute(DATE_FORMAT, dateFormat);
	}

}
