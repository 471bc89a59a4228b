package unnamed;

import org.jdom.DataConversionException;
import org.jdom.Element;

/**
 * Specification of a host request or response message read from an XML element.
 */
public final class MessageSpec extends FieldGroup {

	/**
	 * Name of the class the generated message class extends.
	 */
	private String superClassName;

	/**
	 * Code by which messages are identified.
	 */
	public String code;

	/**
	 * Protocol version of the message.
	 */
	public String version;

	/** Length of the fields plus the total count of the group field. */
	private int length;

	/** Whether message lengths are validated strictly. */
	private boolean strictLengthValidation = true;

	public RepeatingGroup groupField;

	/**
	 * @param element
	 *            The XML element from which to create this object.
	 * @param group
	 *            Passed on to the <code>FieldGroup</code> constructor.
	 * @throws DataConversionException
	 */
	public MessageSpec(Element element, String group)
			throws DataConversionException {
		super(element, group);
		this.code = element.getAttributeValue("code");
		this.version = element.getAttributeValue("version");
		// The group field must be read before computeTotalLength, because its totalCount is part
		// of the length.
		if (element.getChild("group-field") != null) {
			this.groupField = new RepeatingGroup(element.getChild("group-field"));
		}
		this.length = computeTotalLength();
		String validation = element.getAttributeValue("strictLengthValidation");
		if (validation != null) {
			// Only the exact, case-sensitive "true" keeps strict validation; any other value turns
			// it off, and a missing attribute leaves the default true.
			this.strictLengthValidation = element.getAttributeValue(
					"strictLengthValidation").equals("true");
		}
		String extension = element.getAttributeValue("extends");
		if (extension != null) {
			this.superClassName = extension;
		} else {
			// Any element name other than "request" gets the response superclass.
			if (element.getName().equals("request"))
				this.superClassName = "HostRequestImpl";
			else
				this.superClassName = "HostResponseImpl";
		}
	}

    private int computeTotalLength() {
        int sublength = computeLength();
        if (this.groupField != null)
            sublength += this.groupField.totalCount;
        return sublength;
    }

    /*************************************************************************
	 * Accessor for property code.
	 * 
	 * @return Message code.
	 */
	public final String getCode() {
		return code;
	}

	/*************************************************************************
	 * Accessor for property version.
	 * 
	 * @return Host code compatibility version.
	 */
	public final String getVersion() {
		return version;
	}
	
	private int getTotalLength() {
		return length;
	}
	
	public final boolean hasGroupField() {
		if (groupField == null) {
			return false;
		} else {
			// A group field that is present still reports false unless moreEntries is set.
			return groupField.moreEntries;
		}
	}
	
	@Override
	public final String toParameterList() {
        StringBuffer list = new StringBuffer(super.toParameterList());
        new StringCase();
		if (this.groupField != null) {
			// The comma is added only when the inherited list is not empty.
			if (!list.toString().equals("")) {
				list.append(", ");
			}
			list.append("Collection ").append(StringCase.uncapitalize(groupField.name));
		}
		return list.toString();
	}

	public final RepeatingGroup getGroupField() {
		return groupField;
	}

    private boolean isStrictLengthValidation() {
        return strictLengthValidation;
    }

    public String getSuperClassName() {
        return superClassName;
    }
}
