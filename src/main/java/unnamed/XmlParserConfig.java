package unnamed;

import org.apache.xerces.parsers.XIncludeAwareParserConfiguration;

/**
 * The Xerces parser configuration that XmlLoader names in the JVM-wide property
 * org.apache.xerces.xni.parser.XMLParserConfiguration; Xerces builds it by class name, so it needs
 * a public no-argument constructor.
 */
public class XmlParserConfig extends XIncludeAwareParserConfiguration {

    /**
     * Removing this constructor or giving it parameters makes parser creation fail at run time,
     * not at compile time.
     */
    public XmlParserConfig() {
        super();
    }
}
