/*
 * SAXException carrying a cause; only the constructor taking both a message and a cause is public.
 */
package unnamed;

import org.xml.sax.SAXException;

public final class XmlFormatException extends SAXException {

	private static final long serialVersionUID = 8559482645586975935L;

	private XmlFormatException(Exception cause) {
		super(cause);
	}
	
	public XmlFormatException(String message, Exception cause) {
		super(message, cause);
	}

}
