/*
 * Writes a Result as responseCode, input and message attributes, using code 0 for a null result,
 * and reads one back from child elements. String attributes and text elements are wrapped with
 * cdata before reaching XmlWriter.
 */
package unnamed;

import org.jdom.Element;

public final class ResponseXml extends XmlWriter {

	public static final int DEFAULT_RESPONSE_CODE = 0;

	public void writeResponse (Result response) {
		if (response == null) {
			intAttribute("responseCode", DEFAULT_RESPONSE_CODE);
		} else {
			intAttribute("responseCode", response.responseCode);
	        
	        // A null key is written as an empty string, while message is passed on unchanged.
	        stringAttribute("input", response.key != null ? response.key : "");

	        stringAttribute("message", response.message);
		}
	}
	private static int readResponseCode(Element parent) {
        Element responseNode = parent.getChild("responseCode");
        return Integer.parseInt(responseNode.getTextTrim());
	}
	
	/**
	 * responseCode must be present and numeric, or this throws; a missing input or message becomes
	 * null in the Result.
	 */
	public static Result readResponse(Element parent) {
        Element inputNode = parent.getChild("input");
        Element messageNode = parent.getChild("message");
        Element responseNode = parent.getChild("responseCode");
        return new Result( 
        		inputNode != null ? inputNode.getTextTrim() : null, 
        		messageNode != null ? messageNode.getTextTrim() : null, 
        				Integer.parseInt(responseNode.getTextTrim()));
	}
	
	@Override
	public final XmlWriter objectAttribute(String name, Object value) {
		// Calls the superclass stringAttribute directly, so object values skip the cdata wrapping;
		// a null value throws.
		return super.stringAttribute(name, value.toString());
	}
	
	@Override
	public final XmlWriter stringAttribute(String name, String value) {
		return super.stringAttribute(name, cdata(value));
	}
	
	@Override
	public final XmlWriter textElement(String name, String nsPrefix, String value, boolean indent) {
		return super.textElement(name, nsPrefix, cdata(value), indent);
	}
	
	
}
