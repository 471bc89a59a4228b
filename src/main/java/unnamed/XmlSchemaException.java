package unnamed;

import org.xml.sax.SAXException;

/**
 * A file that is not of the SAF-T format expected (wrong or missing schema, or not XML).
 */
public class XmlSchemaException extends SAXException {

    public XmlSchemaException(String message, Exception cause) {
        // The cause stays reachable through getException and getCause.
        super(message, cause);
    }
}
