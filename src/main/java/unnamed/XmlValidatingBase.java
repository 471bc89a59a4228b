/*
 * Base for validators that parse XML through an XmlDocumentParser and collect each reported
 * problem as a SaftException through add, returning the collected items from getItems. The
 * instance installs itself as the parser's SAX ErrorHandler: warnings are recorded and parsing
 * continues, while errors and fatal errors are recorded and then rethrown, which stops the parse.
 * validate2 catches those rethrown SAXParseExceptions without recording them again.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.util.Vector;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public abstract class XmlValidatingBase extends ValidatorBase
implements Lifecycle, ErrorHandler
{
	public XmlDocumentParser validator = new XmlDocumentParser(this);

	public XmlValidatingBase(String linkCaption)
	{
		super(linkCaption);
		validator.setErrorHandler(this);
	}

	public final void setSchema(String ifn2tech)
	{
		validator.enableSchemaValidation(ifn2tech);
	}

	/**
	 * Dispatches on the runtime type: File, InputStream or Reader; anything else raises
	 * IllegalArgumentException, which the RuntimeException clause passes on, and null fails with
	 * NullPointerException at getClass.
	 */
	public final Vector validate2(Object fileOrStream)
	{
		try
		{
			if(fileOrStream instanceof File)
			{
				validator.parseFile((File)fileOrStream);
			}
			else if(fileOrStream instanceof InputStream)
			{
				validator.parseStream((InputStream)fileOrStream);
			}
			else if(fileOrStream instanceof Reader)
			{
				validator.parseReader((Reader)fileOrStream);
			}
			else
			{
				throw(new IllegalArgumentException(
					"validate("+fileOrStream.getClass().getName()+") not implemented"));
			}
		}
		catch(TooManyErrorsException busted)
		{
			// ignore the exception, it has already been recorded by
			// an error callback
		}
		catch(SAXParseException busted)
		{
			// handled by a callback method
		}
		catch(SAXException busted)
		{
			// A non-parse SAXException has no location, so it is recorded with its message only.
			add(new SaftException("XML", busted.getLocalizedMessage()));
		}
		catch(RuntimeException busted)
		{
			// Runtime exceptions are rethrown here so the broader Exception clause below does not
			// record them.
			throw(busted);
		}
		catch(Exception busted)
		{
			add(new SaftException("XML", busted.getLocalizedMessage()));
		}

		return(getItems());
	}

	public abstract void start() throws Exception;
	public abstract void stop() throws Exception;


	/////////////////////////
	// interface ErrorHandler
	/////////////////////////

	public void warning(SAXParseException busted)
	throws SAXException
	{
		add(new SaftException(
			"XML",
			busted.getLocalizedMessage(),
			busted.getLineNumber(),
			busted.getColumnNumber()));
	}

	public void error(SAXParseException busted)
	throws SAXException
	{
		add(new SaftException(
			"XML",
			busted.getLocalizedMessage(),
			busted.getLineNumber(),
			busted.getColumnNumber()));
		throw(busted);
	}

	public void fatalError(SAXParseException busted)
	throws SAXException
	{
		add(new SaftException(
			"XML",
			busted.getLocalizedMessage(),
			busted.getLineNumber(),
			busted.getColumnNumber()));
		busted.printStackTrace();
		throw(busted);
	}

	public final void setEntityResolver(EntityResolver xmlEntityResolver)
	{
		validator.setResolver(xmlEntityResolver);
	}
}
