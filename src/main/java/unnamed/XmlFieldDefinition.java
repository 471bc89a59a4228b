/*
 * Reads a message field's extra attributes from an XML element, on top of what FieldDescriptor
 * parses, and turns the field's kind and length into a Java type name, a read-call string and
 * instantiation text. Each boolean attribute becomes true only for the exact text "true". Missing
 * attributes leave the matching fields null or false.
 */
package unnamed;

import org.jdom.DataConversionException;
import org.jdom.Element;

/**
 * XmlFieldDefinition represent the field of a message which may include a structure or not,
 * read from the attributes of an XML element.
 */
public final class XmlFieldDefinition extends FieldDescriptor {

	private String className;
	private String columnNames;
	private String loop;
	private String condition;
	private StructureField type2;
	public boolean structured = false;
	/** The group the field belongs to; a grouped field is no parameter of its table. */
	public String group;
	public boolean flagged = false;

	private boolean protectedFlag = false;

	private boolean sequentialFlag = false;

	public XmlFieldDefinition( final Element element ) throws DataConversionException 
	{
		super( element );
		String classValue;
		if ((classValue = element.getAttributeValue("class")) != null) {
			this.className = classValue;
		}
		this.columnNames = element.getAttributeValue("columnNames");
		String loopValue;
		if ((loopValue = element.getAttributeValue("loop")) != null) {
			this.loop = loopValue;
		}
		String conditionValue;
		if ((conditionValue = element.getAttributeValue("condition")) != null) {
			this.condition = conditionValue;
		}
		// this is passed before the attributes below are read, so fromElement sees structured,
		// group and the flags still at their defaults.
		this.type2 = StructureField.fromElement( element, this );
		String structureValue;
		if ( (structureValue = element.getAttributeValue("hasStructure")) != null ) {
			// Only the exact text "true" counts; "TRUE" or "yes" gives false.
			this.structured = structureValue.equals("true");
		}
		this.group = element.getAttributeValue("group");
		// Calling equals on the literal handles a missing attribute with no null check.
		this.flagged = "true".equals(element.getAttributeValue("flagged"));
		String protectedValue;
		if ((protectedValue = element.getAttributeValue("protected")) != null) {
			this.protectedFlag = protectedValue.equals("true");
		}
		String sequentialValue;
		if ((sequentialValue = element.getAttributeValue("sequential")) != null) {
			this.sequentialFlag = sequentialValue.equals("true");
		}
	}

	private boolean isProtected() {
		return this.protectedFlag;
	}

	private boolean isSequential() {
		return this.sequentialFlag;
	}

	private String getCondition()
	{
		return this.condition;
	}

	public String getGroup() {
		return group;
	}

	public boolean isFiller() {
		// Only a name exactly equal to "filler" counts.
		return this.name. toString() .equals("filler");
	}

	private int getConditionLength()
	{
		// Throws NullPointerException when the element had no condition attribute.
		return this.condition.length();
	}

	private boolean isLoopBegin() 
	{
		// Each loop test compares against one literal. Any other loop text makes all three tests
		// false while hasLoop still returns true.
		if( this.loop != null )
		return this.loop.toString().equals("begin");
		return false;
	}
	private boolean isLoopEnd() 
	{
		if( this.loop != null )
		return this.loop.toString().equals("end");
		return false;
	}

	private boolean isLoopSingle() 
	{
		if( this.loop != null )
		return this.loop.toString().equals("single");
		return false;
	}
	/**
	 * Returns a loop type: begin, end or single
	 * @return
	 */
	private String getLoop() 
	{
		return loop;
	}

	private boolean hasLoop() {
		if( this.loop != null )
				return true;
		return false;
	}

	private String getClassName() {
		return className;
	}

	private boolean hasClassName() {
		if( this.className != null )
				return true;
		return false;
	}

	/**
	 * The column names. 
	 * @return
	 */
	private String getColumnNames() {
		return columnNames;
	}

	private boolean hasColumnNames() {
		if( this.columnNames != null )
				return true;
		return false;
	}

	/**
	 * Field have structures or not?
	 */
	public final boolean hasStructure()
	{
		return structured;
	}

	/**
	 * Resolves the Java base type for the fields. 
	 */
	public final String getJavaType()
	{
		// Date is tested before numeric, so a field that reports both maps to DateTime.
		if( isDate() )
			return "DateTime";

		if( isNumeric() ) 
		{
			// The digit count picks the narrowest type that can hold every value of that width.
			// For example, 3 digits can reach 999, which is past Byte's maximum of 127, so 3 maps
			// to Short, while 7 maps to Integer. Lengths from 10 up, and 0 or negative lengths,
			// fall to Long.
			switch( length )
			{
				case 1:
				case 2:
					return "Byte";
				case 3:
				case 4:
					return "Short";
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					return "Integer";
				default:
					return "Long";
			}
		}

		if( isChar() )
			return "String";

		// A field that is none of date, numeric or char has no Java type.
		return null;
	}

	/**
	 * Resolves the InputStream read expression.
	 */
	private String getReadExpression()
	{
		if( isDate() )
			return "readDate(\"" + format + "\")";

		if( isNumeric() ) 
		{
			switch( length )
			{
				case 1:
				case 2:
					// explicitSignal picks the signed reader; for example, an unsigned field of
					// length 4 gives "readShortObject(4)".
					return (explicitSignal) ? "readSignedByte(" + length + ")" : "readByteObject(" + length + ")";
				case 3:
				case 4:
					return (explicitSignal) ? "readSignedShort(" + length + ")" : "readShortObject(" + length + ")";
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					return (explicitSignal) ? "readSignedInteger(" + length + ")" : "readIntegerObject(" + length + ")";
				default:
					return (explicitSignal) ? "readSignedLong(" + length + ")" : "readLongObject(" + length + ")";
			}
		}

		// Filler is tested before char and reads two characters fewer; for example, length 10
		// gives "readString(8)".
		if( isFiller() )
			return "readString(" + (length-2) + ")";

		if( isChar() ) {
			return "readString(" + length + ")";
		}

		return null;
	}

	/**
	 * Resolves the Object instantiation according to the type.
	 */
	private String getInstantiation()
	{
		// Char fields need no instantiation text; other fields get "new " plus the Java type, for
		// example "new Integer".
		if( isChar() )
			return "";
		else
			return "new " + getJavaType();
	}

	private StructureField getType2() {
		return type2;
	}

}
