/*
 * Parses XML into a JDOM Document, acting as its own SAX error handler. Errors and fatal errors
 * are collected in a list up to maxErrors instead of aborting, and warnings are only logged.
 * Construction turns off external general and parameter entities and installs a resolver that
 * opens system ids through ResourceLoader3. parse returns the errors list and leaves the tree in
 * document; nothing in this class clears errors, so repeated parses add to one list and share one
 * cap.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public final class XmlBuilder implements ErrorHandler
{
    public static final String ENCODING = "ISO8859_1";

	private static final int DEFAULT_MAX_ERRORS = 30;

	public SAXBuilder builder;

	public ArrayList errors = new ArrayList(DEFAULT_MAX_ERRORS);

	public int maxErrors = DEFAULT_MAX_ERRORS;

	public Document document;
	public Logger2 logger;

	private XmlBuilder(String parser, boolean validate) 
	{
		// Computed once from the working directory and captured by the resolver, which strips it
		// from file: ids.
		final String baseDir = FileUtils.normalizePath((new File("")).getAbsolutePath());
		this.builder = (parser == null) ? new SAXBuilder(validate) : new SAXBuilder(parser, validate);
		this.builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		this.builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		this.builder.setErrorHandler(this);
		this.builder.setEntityResolver 
		(
			new EntityResolver() 
			{
				@Override
				public final InputSource resolveEntity(final String publicId, String systemId) throws ConfigException2
				{
					// "file:" ids are made relative to the working directory and loaded as resources
					if (systemId.startsWith("file:")) 
					{    
						// Dropping the five-character "file:" prefix, removing baseDir and
						// trimming '/' turns an absolute file id into a name relative to the
						// working directory for ResourceLoader3.
						String s1 = systemId.substring(5);
						systemId = StringUtils.replace(s1, baseDir, "");
						systemId = StringUtils.trimChar(systemId, '/');
					}


					final InputStream inStream = ResourceLoader3.open(systemId);
					final InputSource s2 = new InputSource(inStream);
					s2.setSystemId(systemId);
					// Every resolved entity is declared as ISO-8859-1 on its InputSource.
					s2.setEncoding("ISO-8859-1");
					return s2;
				}
			}
		);
	}

	public XmlBuilder(boolean validate) 
	{
		// Validation uses the named Xerces parser class; without validation, SAXBuilder's default
		// parser is used.
		this( (validate ? "org.apache.xerces.parsers.SAXParser" : null), validate);
	}

	public XmlBuilder() 
	{
		this(false);
	}

	private void setLogger(Logger2 log) 
	{
		this.logger = log;
	}

	public final void validateAgainstSchema(String xsdFile, boolean withNamespace) 
	{ 
		configureSchema(xsdFile, withNamespace, true); 
	}

	private void configureSchema(String xsdFile, boolean withNamespace, boolean fullChecking) 
	{
		String xsdResource = FileUtils.normalizePath(xsdFile);
		// Validation and schema features are switched on together; withNamespace then chooses the
		// namespaced or no-namespace schema-location property.
		builder.setFeature("http://xml.org/sax/features/validation", true);
		builder.setFeature("http://apache.org/xml/features/validation/schema", true);
		builder.setFeature("http://apache.org/xml/features/validation/schema-full-checking",fullChecking);

		if (!withNamespace) 
		{
			builder.setProperty("http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation", xsdResource);
		} 
		else 
		{
			builder.setProperty("http://apache.org/xml/properties/schema/external-schemaLocation", xsdResource);
		}
	}

	private void setMaxErrors(final int max) 
	{
		this.maxErrors = max; 
	}

	public final Document getDocument() 
	{ 
		return document; 
	}
	
	public final List parse(final InputStream in) throws JDOMException, IOException 
	{
        // Bytes go through BomDetectingReader with UTF-8 as its encoding argument, so the parser
        // receives characters rather than bytes.
        BomDetectingReader bdr = new BomDetectingReader(in, "UTF-8");
        InputSource source = new InputSource(bdr);
        return parseSource(source);	        
	}

	
	public final List parse(final Reader br) throws JDOMException 
	{
		InputSource source = new InputSource(br);
		return parseSource(source);
	}
	
    private List parseSource(final InputSource inSource) throws JDOMException
    {
		final long millis = System.currentTimeMillis();

		try 
		{
			document = builder.build(inSource);
		} 
		catch (JDOMException e) 
		{
			// SAX parse errors are already collected by the error handler
			if ((e.getCause() == null) || !(e.getCause() instanceof SAXParseException)) 
			{
				// Other JDOMExceptions propagate; after a swallowed SAX parse failure, document
				// keeps its earlier value or null, because the assignment never happened.
				throw e;
			}
		}
		catch (IOException e)
		{
			// IOException is wrapped so both parse overloads can report failures as JDOMException.
			throw new JDOMException(e.getMessage(), e);
		}


		final long elapsed = System.currentTimeMillis() - millis;

		if (logger != null) 
		{
			logger.debug("XMLBuilder: parse time->" + elapsed + " ms");
		}

		// The live errors list is returned, not a copy.
		return errors;
    }
    
	
	@Override
	public final void error(final SAXParseException ex) 
	{
		// Once maxErrors entries are stored (30 by default), further errors are dropped without
		// notice.
		if (errors.size() < maxErrors) 
		{
			errors.add(ex);
		}
	}

	@Override
	public final void fatalError(final SAXParseException ex) 
	{
		if (errors.size() < maxErrors) 
		{
			errors.add(ex);
		}
	}

	@Override
	public final void warning(final SAXParseException ex) 
	{
		// Warnings are never added to errors; they only reach the logger, if one is set.
		if (logger != null) 
		{
			logger.debug("SAXParseWarning:" + ex);
		}
	}
}
