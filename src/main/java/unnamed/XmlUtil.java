package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uma classe responsável por alguns processamentos sobre Strings
 * que representem um dado XML.
 * 
 */
public final class XmlUtil {

    /**
     * Matches encoding="UTF-8" or encoding='latin-1', with optional spaces around '=' and inside
     * the quotes.
     */
    private static final String ENCODING_PATTERN =  "encoding\\s*=\\s*[\"']\\s*[\\w-]+\\s*[\"']";

    /**
     * Construtor "privado"
     */
    private XmlUtil() {
    }

    /**
     * <p>Obtem o encoding definido na declaração XML pela propriedade encoding="XXXX"
     * se este não estiver definido então devolve null.</p>
     * <p>Se a string xml passada como argumento não começar pela declaração XML então
     * devolve logo null</p>
     * @param xml String - o xml
     * @return String - o encoding da declaração do valor xml recebido como argumento
     */
    public static String extractEncoding(String xml) {
        // Only a declaration at the start counts. A null xml throws NullPointerException.
        if (!xml.trim().startsWith("<?xml")) {
            return null;
        }
        Pattern p = Pattern.compile(ENCODING_PATTERN);
        Matcher m = p.matcher(xml);
        int end = xml.indexOf("?>");
        if (end >= 0) {
            m.region(0, end);
        }
        String encoding = null;

        if (m.find()) {
            
            encoding = m.group();

            if (StringUtils.isBlank(encoding)) {
                return null;
            }
            // Example: encoding = "UTF-8" splits on '=' into "\"UTF-8\"". The quotes are then
            // removed and the result trimmed, giving UTF-8.
            String[] tokens = encoding.split("=");
            encoding = tokens[1].trim();
            encoding = encoding.substring(1, encoding.length() - 1).trim();

            return encoding;
        }
        return null;
    }

    /**
     * Método especializado na substituição de encodings em documentos XML.
     * @param xml String
     * @param oldEnco String
     * @param newEnco String
     * @return String
     */
    public static String replaceEncoding(String xml, String oldEnco, final String newEnco) {
        // apanhou documento sem declaração..., ou a que existe agora não pode ser substituida mas
        // só pode ser adicionada visto que o documento XML não possui o encoding definido explicitamente
        if (StringUtils.isBlank(oldEnco)) {
            // Adds the attribute before the "?>" that closes the declaration at the start.
            if (!xml.trim().startsWith("<?xml")) {
                return xml;
            }
            return xml.replaceFirst(Pattern.quote("?>"), Matcher.quoteReplacement(" encoding=\"" + newEnco + "\"?>"));
        }

        // Plain text replacement of every occurrence anywhere in the document, not only in the
        // declaration.
        return xml.replace(oldEnco, newEnco);
    }
}
