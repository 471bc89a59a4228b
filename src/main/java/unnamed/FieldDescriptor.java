package unnamed;

import org.jdom.Element;

/**
 * A field validation descriptor. Objects of this type hold information for single fields,
 * which determine their validation properties.
 */
public class FieldDescriptor {
	
	/** the length given to variable-length fields */
	public final static int MAX_LENGTH = 8192;

	/**
	 * The name attribute is read as it stands and may be null.
	 */
	public String name;

	/** a descriptive tag associated to the field */
	private String description;
	
	/** an optional format of the field */
	public String format;

	/** an optional constant */
	public String constant;

	/** a member implementing the contract for this field's validation rules */
	public FieldValidator parent;

	/** the type of this field; values: C=char, N=number, F=float, D=date */
	private char type;
	
	/** the length of this field (fixed length) or maximum length of variable-length fields */
	public int length;
	
	/** for numeric fields, the fraction part precision */
	private int precision;
	
	/** if <code>true</code>, indicates a variable-length field */
	public boolean variableLength = false;
	
	/** if <code>true</code>, indicates an optional field */
	public boolean optional = false;
	
	/** if <code>true</code>, indicates that trimming is required */
	private boolean trimmed = false;
	
	/** if <code>true</code>, indicates that an explicit signal is required */
	public boolean explicitSignal = false;
	
	
	/**
	 * Constructor
	 */
	public FieldDescriptor(Element rule) {
		this.name = rule.getAttributeValue("name");
		this.description = rule.getAttributeValue("description");
		this.format = rule.getAttributeValue("format");
		this.constant = rule.getAttributeValue("constant");
		// FieldValidator.create is handed this descriptor before type, length and flags are set,
		// so any read of those fields during that call sees defaults.
		this.parent = FieldValidator.create(rule, this);
		// The type attribute is required; a missing or empty value throws here. Only its first
		// character is kept, so "Number" is taken as 'N'.
		this.type = rule.getAttributeValue("type").charAt(0);
		String strLength = rule.getAttributeValue("length");
		// The length attribute is required. "*" marks a variable-length field capped at
		// MAX_LENGTH, and any other value must parse as an int or a NumberFormatException is
		// thrown.
		if (strLength.equals("*")) {
			this.variableLength = true;
			this.length = MAX_LENGTH;
		} 
		else {
			this.length = Integer.parseInt(strLength);
		}
		String strPrecision = rule.getAttributeValue("precision");
		if (strPrecision != null) {
			// Without a precision attribute, precision stays 0.
			this.precision = Integer.parseInt(strPrecision);
		}
			
		String strOptional = rule.getAttributeValue("optional");
		if(strOptional  != null){
			// Only the exact lowercase "true" enables the flag; anything else, including "TRUE",
			// turns it off.
			this.optional = strOptional.equals("true") ? true : false;
		}
		
		String strTrim = rule.getAttributeValue("trim");
		if(strTrim != null){
			// Trimming uses "yes" rather than "true" as its on-value, unlike optional and
			// explicitSignal.
			this.trimmed = strTrim.equals("yes") ? true : false;
		}
		
		String strExplicitSignal = rule.getAttributeValue("explicitSignal");
		if(strExplicitSignal  != null){
			this.explicitSignal = strExplicitSignal.equals("true") ? true : false;
		}
	}
	
	/**
	 * Returns the value of name for this FieldDescriptor. 
	 * @return Returns the name.
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Returns the value of description for this FieldDescriptor. 
	 * @return Returns the description.
	 */
	public final String getDescription() {
		return description;
	}

	/**
	 * Returns the value of type for this FieldDescriptor. 
	 * @return Returns the type.
	 */
	public final char getType() {
		return type;
	}

	/**
	 * Returns the value of length for this FieldDescriptor. 
	 * @return Returns the length.
	 */
	public final int getLength() {
		return length;
	}

	/**
	 * Returns the value of precision for this FieldDescriptor. 
	 * @return Returns the precision.
	 */
	public final int getPrecision() {
		return precision;
	}

	
	/**
	 * Returns <code>true</code> if this field is numeric, <code>false</code> otherwise.
	 * @return boolean value
	 */
	public final boolean isNumeric() {
		// Type codes compare case-sensitively, so a lowercase 'n' matches none of the type tests.
		if (this.type == 'N')
			return true;
		else 
			return false;
	}
	
	/**
	 * Returns <code>true</code> if this field is float, <code>false</code> otherwise.
	 * @return boolean value
	 */
	public final boolean isFloat() {
		if (this.type == 'F')
			return true;
		else 
			return false;
	}

	/**
	 * Returns <code>true</code> if this field is Date, <code>false</code> otherwise.
	 * @return boolean value
	 */
	public final boolean isDate() {
		if (this.type == 'D') {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Returns <code>true</code> if this field is char, <code>false</code> otherwise.
	 * @return boolean value
	 */
	public final boolean isChar() {
		if (this.type == 'C') {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Returns the value of constant for this FieldDescriptor. 
	 * @return Returns the constant.
	 */
	public final String getConstant() {
		return constant;
	}

	/**
	 * Returns the value of format for this FieldDescriptor. 
	 * @return Returns the format.
	 */
	public final String getFormat() {
		return format;
	}
	

	/**
	 * Returns the value of explicitSignal for this FieldDescriptor. 
	 * @return Returns the explicitSignal.
	 */
	public final boolean isExplicitSignal() {
		return explicitSignal;
	}
	
	
	/**
	 * Returns <code>true</code> if this field has explicitSignal requirements, <code>false</code> otherwise.
	 * @return boolean value
	 */
	public final boolean hasExplicitSignal() {
		// Same as isExplicitSignal; both read the same field.
		return explicitSignal;
	}
	
	/**
	 * Returns the value of parent for this FieldDescriptor. 
	 * @return Returns the parent.
	 */
	public final FieldValidator getParent() {
		return parent;
	}
	
	/**
	 * Returns a flag indicating if the field has variable length or not.
	 */
	public final boolean isVariableLength() {
		return variableLength;
	}

	
    /**
     * Returns <code>true</code> if this field is optional, <code>false</code> otherwise.
     * @return boolean value
     */
	public final boolean isOptional() {
		return optional;
	}

	/**
	 * Returns <code>true</code> if this field values must be trimmed, <code>false</code> otherwise.
	 * 
	 * @return boolean value
	 */	
	public final boolean isTrimmed() {
		return trimmed;
	}
}
