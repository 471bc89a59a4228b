package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.xerces.parsers.SAXParser;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * Static helpers for parsing XML into JDOM documents, writing documents and elements back as text,
 * and escaping or flattening special characters. The class holds no state beyond constant tables.
 */
public final class XmlUtil2 {

    public static final String xmlReaderClass = "org.apache.crimson.parser.XMLReaderImpl";
    public static final String saxParserClass = "org.apache.xerces.parsers.SAXParser";
    private static final String INDENT ="  ";

    /**
     * Charset used by every stream reader and writer in this class. Input is always decoded and
     * output always encoded with it, so any character outside its range cannot round-trip through
     * these stream methods.
     */
    public static final String ENCODING = "ISO8859_1";

    /**
     * Built once when the class loads. Lookups go through encodeHtmlEntities, keyed by boxed
     * Integer code points.
     */
    private static final Map entityNames = buildEntityMap();

    /**
     * Opens the file, parses it, and closes the stream even when parsing throws.
     */
    private static Document parseFile(File file) throws Exception {
        InputStream in = ResourceLoader3.open(file);

        try {
            return parseStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * Decodes the bytes with ENCODING rather than letting the parser detect the charset, so any
     * encoding declared in the document's prolog is not used to pick the decoding.
     */
    private static Document parseStream(InputStream in) throws Exception {
        Reader reader = new InputStreamReader(in, ENCODING);

        try {
            return parseReader(reader);
        } finally {
            reader.close();
        }
    }

    /**
     * Builds a fresh SAXBuilder on every call, so no parser state is shared between parses.
     */
    private static Document parseReader(Reader reader) throws Exception {
        final SAXBuilder builder = new SAXBuilder();
        // external entities are not resolved
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        // Parse errors come from the builder as exceptions. This method adds no collection or
        // recovery of its own.
        Document result = builder.build(reader);

        return result;
    }

    private static String documentToString(Document doc) {

        return documentToString(doc, INDENT, true);
    }

    /**
     * Renders into memory. The IOException that the writer signature declares is rethrown
     * unchecked, so callers only see a RuntimeException.
     */
    private static String documentToString(Document doc, String indentString, boolean newLines) {
        StringWriter writer = new StringWriter();

        try {
            try {
                writeDocument(doc, writer, indentString, newLines);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return writer.toString();
    }

    private static String elementToString(Element elem) {

        return elementToString(elem, INDENT, true);
    }

    /**
     * Same in-memory rendering as documentToString, applied to a single element and its subtree.
     */
    private static String elementToString(Element elem, String indentString, boolean newLines) {
        StringWriter writer = new StringWriter();

        try {
            try {
                writeElement(elem, writer, indentString, newLines);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return writer.toString();
    }

    /**
     * The OutputStreamWriter is neither flushed nor closed here, so whatever it buffers may not
     * reach the stream.
     */
    private static void writeElement(Element elem, OutputStream out) throws IOException {

        writeElement(elem, new OutputStreamWriter(out, ENCODING), INDENT, true);
    }

    private static void writeElement(Element elem, OutputStream out, String indentString, boolean newLines) throws IOException {

        writeElement(elem, new OutputStreamWriter(out, ENCODING), indentString, newLines);
    }

    private static void writeElement(Element elem, Writer writer) throws IOException {

        writeElement(elem, writer, INDENT, true);
    }

    /**
     * indentString is repeated once per nesting level, and newLines controls line breaks between
     * elements.
     */
    private static void writeElement(Element elem, Writer writer, String indentString, boolean newLines) throws IOException {
        XMLOutputter formatter = new XMLOutputter(Format.getPrettyFormat().setIndent(indentString).setLineSeparator(newLines ? "\n" : ""));

        formatter.output(elem, writer);
    }

    /**
     * Unlike the element variant, the bytes are encoded with the same charset that the prolog declares.
     */
    private static void writeDocument(Document doc, OutputStream out) throws IOException {

        writeDocument(doc, out, INDENT, true);
    }

    private static void writeDocument(Document doc, OutputStream out, String indentString, boolean newLines) throws IOException {
        XMLOutputter formatter = new XMLOutputter(Format.getPrettyFormat().setIndent(indentString).setLineSeparator(newLines ? "\n" : "").setEncoding("ISO-8859-1"));

        formatter.output(doc, out);
    }

    private static void writeDocument(Document doc, Writer writer) throws IOException {

        writeDocument(doc, writer, INDENT, true);
    }

    private static void writeDocument(Document doc, Writer writer, String indentString, boolean newLines) throws IOException {
        XMLOutputter formatter = new XMLOutputter(Format.getPrettyFormat().setIndent(indentString).setLineSeparator(newLines ? "\n" : ""));

        formatter.output(doc, writer);
    }

    /**
     * Loads the named reader class reflectively. Only ClassNotFoundException falls back to the
     * Xerces SAXParser; a class that loads but cannot be instantiated or cast is not caught here.
     */
    public static XMLReader createXmlReader(String className) {
        XMLReader result;

        try {
            final Class iequeCls;

            iequeCls = Class.forName(className);

            result = (XMLReader) Reflections.newInstance2(iequeCls);
        }
        catch (ClassNotFoundException e) {
            result = new SAXParser();
        }

        return result;
    }

    /**
     * Joins the localized messages of a list of SAXParseException, each ending in ';'. For
     * example, two errors give "Xml errors: [a;b;]", with the middle part formatted however
     * ListUtils.transform renders its result.
     */
    private static String formatErrors(List errors) {
        return "Xml errors: [" + ListUtils.transform(errors, new Transformer() {
            @Override
			public Object transform(Object value) {
                // Every list element must be a SAXParseException, otherwise the cast throws
                // ClassCastException.
                SAXParseException ex = (SAXParseException) value;

                return ex.getLocalizedMessage() + ";";
            }
        }) + "]";
    }

    /**
     Escape XML markup characters to the corresponding entities.

     @param raw [null - ok] original String from which the markup characters are to be escaped.
     @return [may return null] escaped String,
     XML markup characters have been replaced by the entities &lt; &gt; &amp;
     */
    public static String escapeXml(String raw) {
        // A null input is returned as null. An empty string yields an empty string.
        if (raw == null) return raw;

        String entity = null;
        final StringBuffer cooked = new StringBuffer( );
        int last = 0;
        char[] rawChars = raw.toCharArray();
        int i = 0;
        int len = rawChars.length;
        // Copies unchanged runs in bulk. last marks the start of the pending plain run. For
        // example, "a<b" appends "a", then "&lt;", then the tail "b".
        for ( ; i < len; i++ ) {
            switch ( rawChars[i] ) {
                case '<':
                    entity = "&lt;";
                    break;
                case '>':
                    entity = "&gt;";
                    break;
                case '&':
                    entity = "&amp;";
                    break;
                default:
                    break;
            }
            // entity is reset after each use, so it stays non-null for only one character.
            if ( entity != null ) {
                // have found 1 entity to replace
                cooked.append( rawChars, last, i - last );
                cooked.append( entity );
                entity = null;
                // move last plain string marker
                last = i + 1;
            }
        }
        // copy tail, if any
        if ( last < rawChars.length ) {
            // At this point i equals len, so this appends everything from last to the end.
            cooked.append( rawChars, last, i - last );
        }
        // return String
        return cooked.toString( );
    }

    /**
             Replaces the characters found in the lookup table with their
             plain-text approximation; other characters are kept as they are.
      * @throws java.io.IOException
             */
    private static String encodeHtmlEntities( String s ) throws IOException {
        // Characters are read one UTF-16 unit at a time, so supplementary characters are never
        // matched as a single key and pass through as two separate units.
        StringBuffer b = new StringBuffer( "" );
        StringReader stringReader = new StringReader( s );
        int c = stringReader.read();
        while ( c != -1 ) {
            final Integer key = Integer.valueOf(c);
            // The key must be boxed as Integer, because the map keys are Integer and a Character
            // key would never match.
            if ( entityNames.containsKey( key ) ) {
                b.append( (String) entityNames.get(key) );
            } else {
                b.append( (char) c );
            }
            c = stringReader.read();
        }
        return b.toString();
    }

    /* Lookup table of plain-text replacements, keyed by the code point
of the character to replace. */
    private static Map buildEntityMap() {
        // Some replacements are themselves markup entities such as "&lt;". The result is therefore
        // meant for markup output, not plain text. Many symbols map to a single space.
        Map entityNames = new HashMap();

        entityNames.put( Integer.valueOf(8364), "Euro"); //8364, Euro sign
        entityNames.put( Integer.valueOf(8218), "'"); //8218,  single low-9 quotation mark
        entityNames.put( Integer.valueOf( 402), " "); //402,  Latin small letter f with hook
        entityNames.put( Integer.valueOf(8222), "\""); //8222,  double low-9 quotation mark
        entityNames.put( Integer.valueOf(8230), "..."); //8230, horizontal ellipsis
        entityNames.put( Integer.valueOf(8224), " "); //8224,  dagger
        entityNames.put( Integer.valueOf(8225), " "); //8225,  double dagger
        entityNames.put( Integer.valueOf( 710), "^"); //710,  modifier letter circumflex accent
        entityNames.put( Integer.valueOf(8240), "%o"); //8240,  per mille sign
        entityNames.put( Integer.valueOf( 352), " "); //352,  Latin capital letter S with caron
        entityNames.put( Integer.valueOf(8249), "&lt;"); //8249,  single left-pointing angle quotation mark
        entityNames.put( Integer.valueOf( 338), " "); //338,  Latin capital ligature OE
        entityNames.put( Integer.valueOf( 381), " "); //381,  Latin capital letter Z with caron
        entityNames.put( Integer.valueOf(8216), "'"); //8216,  left single quotation mark
        entityNames.put( Integer.valueOf(8217), "'"); //8217,  right single quotation mark
        entityNames.put( Integer.valueOf(8220), "\""); //8220,  left double quotation mark
        entityNames.put( Integer.valueOf(8221), "\""); //8221,  right double quotation mark
        entityNames.put( Integer.valueOf(8226), "-"); //8226,  bullet
        entityNames.put( Integer.valueOf(8211), "-"); //8211,  en dash
        entityNames.put( Integer.valueOf(8212), "-"); //8212,  em dash
        entityNames.put( Integer.valueOf( 732), "~"); //732,  small tilde
        entityNames.put( Integer.valueOf(8482), "TM"); //8482,  trade mark sign
        entityNames.put( Integer.valueOf( 353), " "); //353,  Latin small letter s with caron
        entityNames.put( Integer.valueOf(8250), "&gt;"); //8250,  single right-pointing angle quotation mark
        entityNames.put( Integer.valueOf( 339), " "); //339,  Latin small ligature oe
        entityNames.put( Integer.valueOf( 382), " "); //382,  Latin small letter z with caron
        entityNames.put( Integer.valueOf( 376), " "); //376,  Latin capital letter Y with diaeresis

        entityNames.put( Integer.valueOf( 161), "!"); //161,  inverted exclamation mark
        entityNames.put( Integer.valueOf( 162), " "); //162,  cent sign
        entityNames.put( Integer.valueOf( 163), "Pound"); //163,  pound sign
        entityNames.put( Integer.valueOf( 164), " "); //164,  currency sign
        entityNames.put( Integer.valueOf( 165), " "); //165,  yen sign
        entityNames.put( Integer.valueOf( 166), "|"); //166,  broken bar
        entityNames.put( Integer.valueOf( 167), " "); //167,  section sign
        entityNames.put( Integer.valueOf( 168), " "); //168,  diaeresis
        entityNames.put( Integer.valueOf( 169), "Copyright"); //169,  copyright sign
        entityNames.put( Integer.valueOf( 170), "a"); //170,  feminine ordinal indicator
        entityNames.put( Integer.valueOf( 171), "&lt;&lt;"); //171,  left-pointing double angle quotation mark
        entityNames.put( Integer.valueOf( 172), " "); //172,  not sign
        entityNames.put( Integer.valueOf( 173), " "); //173, soft hyphen
        entityNames.put( Integer.valueOf( 174), " "); //174,  registered sign
        entityNames.put( Integer.valueOf( 175), "-"); //175,  macron
        entityNames.put( Integer.valueOf( 176), "o"); //176,  degree sign
        entityNames.put( Integer.valueOf( 177), "+/-"); //177,  plus-minus sign
        entityNames.put( Integer.valueOf( 178), "2"); //178,  superscript two
        entityNames.put( Integer.valueOf( 179), "3"); //179,  superscript three
        entityNames.put( Integer.valueOf( 180), "'"); //180,  acute accent
        entityNames.put( Integer.valueOf( 181), " "); //181,  micro sign
        entityNames.put( Integer.valueOf( 182), " "); //182,  pilcrow sign
        entityNames.put( Integer.valueOf( 183), "-"); //183,  middle dot
        entityNames.put( Integer.valueOf( 184), ","); //184,  cedilla
        entityNames.put( Integer.valueOf( 185), "1"); //185,  superscript one
        entityNames.put( Integer.valueOf( 187), "&gt;&gt;"); //187,  right-pointing double angle quotation mark
        entityNames.put( Integer.valueOf( 188), "1/4"); //188,  vulgar fraction one quarter
        entityNames.put( Integer.valueOf( 189), "1/2"); //189,  vulgar fraction one half
        entityNames.put( Integer.valueOf( 190), "3/4"); //190,  vulgar fraction three quarters
        entityNames.put( Integer.valueOf( 191), "?"); //191,  inverted question mark

        entityNames.put( Integer.valueOf( 196), "A"); //196,  Latin capital letter A with diaeresis
        entityNames.put( Integer.valueOf( 197), "A"); //197,  Latin capital letter A with ring above
        entityNames.put( Integer.valueOf( 198), "AE"); //198,  Latin capital letter AE
        entityNames.put( Integer.valueOf( 203), "E"); //203,  Latin capital letter E with diaeresis
        entityNames.put( Integer.valueOf( 207), "I"); //207,  Latin capital letter I with diaeresis
        entityNames.put( Integer.valueOf( 208), "D"); //208,  Latin capital letter ETH
        entityNames.put( Integer.valueOf( 214), "O"); //214,  Latin capital letter O with diaeresis
        entityNames.put( Integer.valueOf( 215), "x"); //215,  multiplication sign
        entityNames.put( Integer.valueOf( 216), "0"); //216,  Latin capital letter O with stroke
        entityNames.put( Integer.valueOf( 220), "U"); //220,  Latin capital letter U with diaeresis
        entityNames.put( Integer.valueOf( 221), "'Y"); //221,  Latin capital letter Y with acute
        entityNames.put( Integer.valueOf( 222), " "); //222,  Latin capital letter THORN
        entityNames.put( Integer.valueOf( 223), "B"); //223,  Latin small letter sharp s

        entityNames.put( Integer.valueOf( 228), "a"); //228,  Latin small letter a with diaeresis
        entityNames.put( Integer.valueOf( 229), "a"); //229,  Latin small letter a with ring above
        entityNames.put( Integer.valueOf( 230), "ae"); //230,  Latin small letter ae
        entityNames.put( Integer.valueOf( 235), "e"); //235,  Latin small letter e with diaeresis
        entityNames.put( Integer.valueOf( 239), "i"); //239,  Latin small letter i with diaeresis
        entityNames.put( Integer.valueOf( 240), " "); //240,  Latin small letter eth
        entityNames.put( Integer.valueOf( 246), "o"); //246, Latin small letter o with diaeresis
        entityNames.put( Integer.valueOf( 247), "/"); //247,  division sign
        entityNames.put( Integer.valueOf( 248), "0"); //248,  Latin small letter o with stroke
        entityNames.put( Integer.valueOf( 252), "u"); //252,  Latin small letter u with diaeresis
        entityNames.put( Integer.valueOf( 253), "'y"); //253,  Latin small letter y with acute
        entityNames.put( Integer.valueOf( 254), " "); //254,  Latin small letter thorn
        entityNames.put( Integer.valueOf( 255), "y"); //255,  Latin small letter y with diaeresis

        return entityNames;
    }

}
