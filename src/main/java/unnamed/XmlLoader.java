/*
 * Supplies the SAX reader for a transfer. reset builds a fresh Xerces SAX reader wrapped in a
 * TimedXmlReader and switches off its validation features, and cancel drops that reader. The
 * Xerces configuration system property is set once per class load, before the first reader is
 * built.
 */
package unnamed;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public final class XmlLoader extends AbstractTransfer {
  private static boolean configured;
  private TimedXmlReader parser;

  @Override
  public final void reset() throws ConfigException3 {
    // configureParser must run first, because disableValidation works on the parser it creates.
    this.configureParser();
    this.disableValidation();
  }

  @Override
  public final void cancel() throws ConfigException3 {
    super.cancel();
    // After cancel, getXmlReader returns null until reset runs again.
    this.parser = null;
  }

  @Override
  public final void finish() throws ConfigException3 {
    super.finish();
  }

  private void configureParser() {
    if(!configured) {
      System.setProperty("org.apache.xerces.xni.parser.XMLParserConfiguration", XmlParserConfig.class.getName());
      configured = true;
    }

    this.parser = new TimedXmlReader(this, XmlUtil2.createXmlReader("org.apache.xerces.parsers.SAXParser"));
  }

  private void disableValidation() {
    // A rejected feature aborts the block, so the features after it keep their defaults. The
    // failure is only logged at debug level.
    try {
      this.parser.setFeature("http://xml.org/sax/features/validation", false);
      this.parser.setFeature("http://apache.org/xml/features/validation/schema", false);
      this.parser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", false);
    } catch (SAXNotRecognizedException e) {
      Logger2.getInstance().debug((Object) "Invalid property setting on xml parser.");
    } catch (SAXNotSupportedException e) {
      Logger2.getInstance().debug((Object) "Not supported property setting on xml parser.");
    }

  }

  public XMLReader getXmlReader() {
    return this.parser;
  }

  @Override
  public final void send() throws ConfigException3 {
    super.send();
  }
  
  private void setHandler(Counter parser) {
	    this.parser.handler = parser;
	  }
}
