/*
 * SAX exception carrying only a message, usable wherever SAXException is expected.
 */
package unnamed;

import org.xml.sax.SAXException;

public final class XmlParseException2 extends SAXException {
	private static final long serialVersionUID = -5625299166792800395L;

	public XmlParseException2(String str) {

        super(str);
    }
}
