/*
 * A TrackedValue whose setValue stores numbers: Number values pass through, and strings and other
 * objects are parsed into BigDecimal. Booleans and chars are turned into integers first.
 */
package unnamed;

import java.math.BigDecimal;

public class TextFormatter extends TrackedValue
{
	
	public TextFormatter(String aName) {
		super(aName);
	}

	public TextFormatter(String aName,boolean aValue) {
		super(aName, aValue);
	}
	
	public TextFormatter(String aName,byte aValue) {
		super(aName, aValue);
	}
	
	public TextFormatter(String aName,char aValue) {
		super(aName, aValue);
	}
	
	public TextFormatter(String aName,double aValue) {
		super(aName, aValue);
	}

	public TextFormatter(String aName,float aValue) {
		super(aName, aValue);
	}

	public TextFormatter(String aName,int aValue) {
		super(aName, aValue);
	}

	public TextFormatter(String aName,long aValue) {
		super(aName, aValue);
	}

	public TextFormatter(String aName, Object aValue) {
		super(aName, aValue);
	}
	
	public TextFormatter(String aName, short aValue) {
		super(aName, aValue);
	}
	
	@Override
	public final Object setBoolean(boolean aValue) {
		// true becomes 1 and false becomes 0.
		return setInt(aValue?1:0);
	}

	@Override
	public final Object setChar(char aValue) {
		// The character is parsed as a decimal digit, so '7' gives 7 and a letter throws
		// NumberFormatException.
		return setValue(new Integer(String.valueOf(aValue)));
	}

	/**
	 * Ajusta o valor do atributo para o valor especificado.
	 */
	@Override
	public Object setValue(Object aValue) 
	{
		if (aValue == null) {
			// Null is assigned to the field directly, without going through TrackedValue.setValue.
			value = null;
			return null;
		}
		else if (aValue instanceof Number) {
			return super.setValue(aValue);
		} 
		else if (aValue instanceof String) {
			// Non-numeric text such as "abc" makes BigDecimal throw NumberFormatException.
			return super.setValue(new BigDecimal((String)aValue));
		}
		else
			return super.setValue(new BigDecimal(aValue.toString()));
	}
}
