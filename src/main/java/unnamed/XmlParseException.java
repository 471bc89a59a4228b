package unnamed;

import org.xml.sax.SAXException;

/**
 * A {@link SAXException} signalling an XML parsing error.
 */
public final class XmlParseException extends SAXException
{
	private static final long serialVersionUID = 6496064514708418482L;

	/**
	 * Constructs an <code>XmlParseException</code>.
	 */
	public XmlParseException()
	{
	}

	/**
	 * Constructs an <code>XmlParseException</code> with a detail <code>message</code>
	 * 
	 * @param message The detailed message
	 */
	public XmlParseException(String message)
	{
		super(message);
	}

	/**
	 * The constructors that take a cause are private.
	 */
	private XmlParseException(Exception cause)
	{
		super(cause);
	}

	private XmlParseException(String message, Exception cause)
	{
		super(message, cause);
	}
}
