/*
 * Wraps another SAX XMLReader, passing every feature, property and handler call straight to it and
 * timing the two parse methods. Each parse starts a Stopwatch, lets the delegate parse, stops the
 * watch and adds the elapsed value to the Counter in handler, so the counter accumulates time
 * across parses. XmlLoader creates this wrapper and can replace its counter.
 */
package unnamed;

import java.io.IOException;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * Delegating reader that records the time spent in each parse call.
 */
public final class TimedXmlReader implements XMLReader {
  /**
   * Receives one elapsed value for each parse that returns normally. Replacing it through
   * setHandler leaves earlier totals in the old counter.
   */
  public Counter handler = new Counter();
  private XMLReader delegate;
  public XmlLoader owner;

  public TimedXmlReader(XmlLoader loader, XMLReader delegate) {
    this.delegate = delegate;
  }

  @Override
  public final boolean getFeature(String name) throws SAXNotRecognizedException, SAXNotSupportedException {
    return this.delegate.getFeature(name);
  }

  @Override
  public final void setFeature(String name, boolean value) throws SAXNotRecognizedException, SAXNotSupportedException {
    this.delegate.setFeature(name, value);
  }

  @Override
  public final Object getProperty(String name) throws SAXNotRecognizedException, SAXNotSupportedException {
    return this.delegate.getProperty(name);
  }

  @Override
  public final void setProperty(String name, Object value) throws SAXNotRecognizedException, SAXNotSupportedException {
    this.delegate.setProperty(name, value);
  }

  @Override
  public final void setEntityResolver(EntityResolver resolver) {
    this.delegate.setEntityResolver(resolver);
  }

  @Override
  public final EntityResolver getEntityResolver() {
    return this.delegate.getEntityResolver();
  }

  @Override
  public final void setDTDHandler(DTDHandler handler) {
    this.delegate.setDTDHandler(handler);
  }

  @Override
  public final DTDHandler getDTDHandler() {
    return this.delegate.getDTDHandler();
  }

  @Override
  public final void setContentHandler(ContentHandler handler) {
    this.delegate.setContentHandler(handler);
  }

  @Override
  public final ContentHandler getContentHandler() {
    return this.delegate.getContentHandler();
  }

  @Override
  public final void setErrorHandler(ErrorHandler handler) {
    this.delegate.setErrorHandler(handler);
  }

  @Override
  public final ErrorHandler getErrorHandler() {
    return this.delegate.getErrorHandler();
  }

  @Override
  public final void parse(InputSource source) throws IOException, SAXException {
    Stopwatch watch = new Stopwatch();
    watch.start();
    // If the delegate throws, the watch is never stopped and no time is recorded for that call.
    this.delegate.parse(source);
    watch.stop();
    this.handler.add(watch.getElapsed());
  }

  @Override
  public final void parse(String systemId) throws IOException, SAXException {
    Stopwatch watch = new Stopwatch();
    watch.start();
    this.delegate.parse(systemId);
    watch.stop();
    this.handler.add(watch.getElapsed());
  }
  
  public final void setHandler(Counter counter) {
  	this.handler = counter;
  }
}
