/*
 * Drives a Xerces SAX parser with itself as the content handler and turns each element into a
 * PropertyMap holding its local name, start position, attributes and text. Files and streams are
 * decoded as ISO-8859-1 through a Reader, so an encoding declaration in the document does not
 * change decoding. During a parse, startDocument creates the element stack, startElement pushes
 * onto it and endElement pops it. endDocument clears the stack and locator. Features, resolver and
 * error handler must be set before parsing to take effect.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Stack;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public final class XmlDocumentParser implements ContentHandler {
	
	public static final String ENCODING =
		"ISO8859_1";	

	public XMLReader reader;
	public XmlValidatingBase handler;
	public Locator locator;
	public Stack elementStack;
	/**
	 * Text gathered since the last start or end tag; null when none has arrived.
	 */
	public StringBuffer textBuffer;

	public XmlDocumentParser(final XmlValidatingBase handler) {
		this(handler, new SAXParser());
	}

	private XmlDocumentParser(final XmlValidatingBase parser,
			final XMLReader reader) {
		this.handler = parser;
		this.reader = reader;
		bindHandler(this);
	}

	public final void parseFile(final File file) throws SAXException,
			IOException {
		final InputStream stream = new FileInputStream(file);
		try {
			parseStream(stream);
		} finally {
			// Also reached when parsing fails, so the file is closed either way.
			stream.close();
		}
	}

	public final void parseStream(final InputStream stream)
			throws SAXException, IOException {
		final Reader reader = new InputStreamReader(stream, ENCODING);
		try {
			parseReader(reader);
		} finally {
			reader.close();
		}
	}

	public final void parseReader(final Reader reader) throws SAXException,
			IOException {
		final InputSource source = new InputSource(reader);
		// The InputSource carries only a character stream, so SAX uses this Reader's decoding.
		this.reader.parse(source);
	}

	private void bindHandler(final ContentHandler handler) {
		reader.setContentHandler(handler);
	}

	public final void setResolver(final EntityResolver resolver) {
		reader.setEntityResolver(resolver);
	}

	public final void setErrorHandler(final ErrorHandler handler) {
		reader.setErrorHandler(handler);
	}

	private void setFeature(final String name, final boolean state) {
		try {
			reader.setFeature(name, state);
		} catch (final SAXNotRecognizedException ex) {
			// SAX configuration failures become an unchecked ClassLoadException, so callers of
			// enableSchemaValidation see no checked exception.
			throw new ClassLoadException(ex);
		} catch (final SAXNotSupportedException e) {
			throw new ClassLoadException(e);
		}
	}

	private void setProperty(final String name, final String value) {
		try {
			reader.setProperty(name, value);
		} catch (final SAXNotRecognizedException ex) {
			throw new ClassLoadException(ex);
		} catch (final SAXNotSupportedException e) {
			throw new ClassLoadException(e);
		}
	}

	public final void enableSchemaValidation(final String namespace) {
		// Turns on validation, XML Schema and full schema checking. The argument goes in as
		// Xerces's external schema location list of namespace and location pairs.
		setFeature("http://xml.org/sax/features/validation", true);
		setFeature("http://apache.org/xml/features/validation/schema", true);
		setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
		setProperty("http://apache.org/xml/properties/schema/external-schemaLocation", namespace);
	}

	public final void setDocumentLocator(final Locator locator) {
		this.locator = locator;
	}

	public final void startDocument() throws SAXException {
		elementStack = new Stack();
	}

	public final void endDocument() throws SAXException {
		locator = null;
		elementStack = null;
	}

	public final void startPrefixMapping(final String prefix, final String uri)
			throws SAXException {
	}

	public final void endPrefixMapping(final String prefix)
			throws SAXException {
	}

	public final void startElement(final String namespaceURI,
			final String localName, final String qName, final Attributes atts)
			throws SAXException {
		// Line and column are read from the locator as the start tag is reported.
		final PropertyMap element = new PropertyMap(localName,
				locator.getLineNumber(), locator.getColumnNumber());
		for (int i = 0; i < atts.getLength(); ++i) {
			element.putString(atts.getLocalName(i), atts.getValue(i));
		}
		elementStack.push(element);
		// Clearing the buffer drops text seen before a child's start tag, so in <a>x<b>y</b>z</a>
		// b's title is "y" and a's is "z".
		textBuffer = null;
	}

	public final void endElement(final String namespaceURI,
			final String localName, final String qName) throws SAXException {
		final PropertyMap element = (PropertyMap) elementStack.pop();
		// A mismatch between the popped element and the closing name throws
		// IllegalArgumentException, aborting the parse.
		if (!element.name.equals(localName))
			throw new IllegalArgumentException(localName + " != " + element.name);
		// Elements with no text keep their title untouched.
		if (null != textBuffer) {
			element.title = textBuffer.toString();
			textBuffer = null;
		}
	}

	public final void characters(final char[] ch, final int start, final int length)
			throws SAXException {
		if (null == textBuffer) {
			// SAX may split one text run over several calls, and they are appended together.
			textBuffer = new StringBuffer(length);
		}
		textBuffer.append(ch, start, length);
	}

	public final void ignorableWhitespace(final char[] ch, final int start, final int length)
			throws SAXException {
	}

	public final void processingInstruction(final String target, final String data)
			throws SAXException {
		// Any processing instruction aborts the parse with a SAXException.
		throw new SAXException("Processing Instructions not allowed");
	}

	public final void skippedEntity(final String name) throws SAXException {
	}

}
