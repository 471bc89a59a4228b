/*
 * Builds a process-wide singleton that holds the application parameters, one schema-validating SAX
 * parser per SaftVersion, and a DOM builder, and hands them out through factory methods. init must
 * run before getInstance, which throws IllegalStateException otherwise. Later init calls return
 * without doing anything until reset clears the singleton. During init the console logger is wired
 * into Logger2 at INFO level and the parameters are stored and echoed. Then one parser per version
 * is built and stored in a ProviderRegistry under the version's code, and createHandler and
 * createDomBuilder pass these objects into new SaftFileValidator and FileUploader instances.
 */
package unnamed;

import java.net.URL;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.SAXException;

public final class BeanInitializer {

    /**
     * Set by init and cleared by reset; while it is null, getInstance fails fast instead of
     * returning an unconfigured object.
     */
    private static BeanInitializer instance;

    public static BeanInitializer getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must call BeanInitializer.init() before BeanInitializer.getInstance()");
        }
        return instance;
    }

    /**
     * params is a raw map whose values are cast to String when logged, so a non-String value
     * raises ClassCastException here when warn logging is enabled.
     */
    public static void init(final Map params) throws SAXException, ParserConfigurationException {
        if (instance != null) {
            return;
        }
        instance = new BeanInitializer();
        final LogLevel level = LogLevel.INFO_LEVEL;
        final BracketFormatter formatter = BracketFormatter.getDefault();
        final ConsoleLogger consoleInstance = ConsoleLogger.getInstance();
        consoleInstance.setFormatter(formatter);
        Logger2.getInstance().addAppender(new LevelAppender(level, consoleInstance));
        final Logger2 logger = Logger2.getInstance();
        logger.trace((Object) "Logger Initialized");
        instance.parameters = params;
        if (logger.isWarnEnabled2()) {
            logger.warn2("Application Parameters:");
            final Set<String> keys = params.keySet();
            // Each entry is logged as a tab-indented "key=value" line, e.g. key "mode" with value
            // "test" logs "\tmode=test".
            for (final String key: keys) {
                logger.warn2("\t" + key + "=" + (String) params.get(key));
            }
        }
        instance.parsers = new ProviderRegistry();
        final SaftVersion[] versions = SaftVersion.valuesCopy();
        for (final SaftVersion version: versions) {
            // schemaFile is resolved through this class's class loader, and the schema built from
            // it is tied to this version's code.
            final URL schemaLocation = instance.getClass().getClassLoader().getResource(version.schemaFile);
            final SchemaFactory factory = SchemaFactory.newInstance(javax.xml.XMLConstants.W3C_XML_SCHEMA_NS_URI);
            final Schema schema = factory.newSchema(schemaLocation);
            // Overwritten on every pass, so after the loop the field holds the validator built
            // from the last version in the array.
            instance.validator = schema.newValidator();
            logger.trace((Object) "Schema Validator Initialized");
            final SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            spf.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
            // no external entities in parsed documents
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Attaching the schema makes every parse done by this parser validate against the
            // version's schema.
            spf.setSchema(schema);
            final SAXParser saxParser = spf.newSAXParser();
            // Registered under version.code, the same key that createHandler later passes to
            // getSaxParser.
            instance.parsers.put(version.code, saxParser);
        }
        logger.trace((Object) "SAX Parser Initialized");
        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // no external entities in parsed documents
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        instance.documentBuilder = dbf.newDocumentBuilder();
        logger.trace((Object) "Document Builder Initialized");
    }

    /**
     * Clears the singleton so that the next init call rebuilds everything from new parameters.
     */
    public static void reset() {
        instance = null;
    }
    private Validator validator;
    private ProviderRegistry parsers;
    private DocumentBuilder documentBuilder;
    public Map parameters;

    private BeanInitializer() {
    }

    private Validator getValidator() {
        return validator;
    }

    private SAXParser getSaxParser(final String version) {
        return (SAXParser) parsers.get(version);
    }

    private DocumentBuilder getDocumentBuilder() {
        return documentBuilder;
    }

    public final Map getParameters() {
        return parameters;
    }

    /**
     * version must be one of the SaftVersion codes that init registered.
     */
    public final SaftFileValidator createHandler(final Map params, final String version, final boolean isVirtual) {
        final SaftFileValidator handler = new SaftFileValidator(getSaxParser(version), Logger2.getInstance(), params, isVirtual);
        return handler;
    }

    public final FileUploader createDomBuilder() {
        return new FileUploader(documentBuilder);
    }
}
