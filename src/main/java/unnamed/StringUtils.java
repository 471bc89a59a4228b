package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.List;

/**
 * The project's text helpers. Where commons-lang 2.4 means the same, the work is handed on to it.
 */
public final class StringUtils {

    private static final String LATIN1 = "ISO-8859-1";

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        // Null, empty and whitespace-only text all count as blank.
        return org.apache.commons.lang.StringUtils.isBlank(s);
    }

    /** Only digits; the empty string counts as numeric, null does not. */
    public static boolean isNumeric(String s) {
        return org.apache.commons.lang.StringUtils.isNumeric(s);
    }

    /** Replaces every occurrence of a literal text. */
    public static String replace(String s, String search, String replacement) {
        return org.apache.commons.lang.StringUtils.replace(s, search, replacement);
    }

    /** Same as {@link #replace}: the search text is literal, not a regular expression. */
    public static String replaceAll(String s, String search, String replacement) {
        return replace(s, search, replacement);
    }

    /** Pads to width with c, on the left or on the right; null counts as "", longer text is kept. */
    public static String pad(String s, char c, int width, boolean padLeft) {
        String text = (s == null) ? "" : s;
        StringBuffer padding = new StringBuffer();
        // A width at or below the length adds nothing.
        for (int i = text.length(); i < width; i++) {
            padding.append(c);
        }
        return padLeft ? padding + text : text + padding;
    }

    /** Pads on the right to width with c. */
    public static String pad(String s, char c, int width) {
        return pad(s, c, width, false);
    }

    /** Pads on the left with zeros to width, so "3" becomes "03" for width 2. */
    public static String leftPad(String s, int width) {
        return pad(s, '0', width, true);
    }

    public static String padLeft(String s, char c, int width) {
        return pad(s, c, width, true);
    }

    public static String padRight(String s, char c, int width) {
        return pad(s, c, width, false);
    }

    /** Cuts or pads with spaces to exactly length characters; padLeft aligns the text to the right. */
    public static String fitToLength(String s, int length, boolean padLeft) {
        String text = (s == null) ? "" : s;
        if (text.length() > length) {
            // Cutting keeps the start of the text.
            return text.substring(0, length);
        }
        return pad(text, ' ', length, padLeft);
    }

    public static String fitToLength(String s, int length) {
        return fitToLength(s, length, false);
    }

    /** Removes c from both ends. */
    public static String trimChar(String s, char c) {
        // Every repeat of c is removed at both ends. A null s stays null.
        return org.apache.commons.lang.StringUtils.strip(s, String.valueOf(c));
    }

    /** Drops the accents: "ação" becomes "acao". */
    public static String normalize(String s) {
        if (s == null) {
            return null;
        }
        // NFD splits each letter from its accents, and then the marks are removed. Letters with no
        // decomposition are kept as they are.
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    /** Drops the accents and, when upperCase is set, turns the text to capitals. */
    public static String normalizeText(String s, boolean upperCase) {
        String text = normalize(s);
        // toUpperCase follows the default locale.
        return (upperCase && text != null) ? text.toUpperCase() : text;
    }

    /** Removes every one of the chars from s. */
    public static String removeChars(String s, String chars) {
        return org.apache.commons.lang.StringUtils.replaceChars(s, chars, "");
    }

    /** Breaks the text into lines of at most width columns, at a space or punctuation where there is one. */
    public static String wrap(String s, int width, String newLine) {
        return TextWrapper.insertBreaks(s, width, newLine);
    }

    /** The throwable's stack trace, causes included, one frame a line. */
    public static String formatThrowable(Throwable t) {
        StringWriter text = new StringWriter();
        t.printStackTrace(new PrintWriter(text));
        return text.toString();
    }

    /** One byte for each char, in ISO-8859-1 (the reverse of ByteEncoder.toLatin1String). */
    public static byte[] toBytes(String s) {
        try {
            // Characters outside Latin-1 become '?', one byte each, so the length matches the char
            // count.
            return s.getBytes(LATIN1);
        } catch (UnsupportedEncodingException e) {
            // Every JVM supports ISO-8859-1, so this exception is not expected.
            throw new IllegalStateException(e);
        }
    }

    /** Removes the chars from the start of s: ("0012", "0") gives "12". */
    public static String stripLeading(String s, String chars) {
        return org.apache.commons.lang.StringUtils.stripStart(s, chars);
    }

    /** Removes the chars from both ends of s. */
    public static String stripChars(String s, String chars) {
        return org.apache.commons.lang.StringUtils.strip(s, chars);
    }

    /** s without leading and trailing blanks; null stays null. */
    public static String trimmed(String s) {
        return org.apache.commons.lang.StringUtils.trim(s);
    }

    /** The length of the items joined by the separator. */
    public static int joinedLength(List items, String separator) {
        return ListUtils.join(items, separator).length();
    }

    /** Digits only and not empty, after trimming when trim is set. */
    public static boolean isValidFormat(String s, boolean trim) {
        String text = trim ? trimmed(s) : s;
        // "" is rejected here even though isNumeric accepts it. With trim off, spaces make the
        // check fail.
        return !isEmpty(text) && isNumeric(text);
    }

    /** Removes every occurrence of a literal text. */
    public static String remove(String s, String text) {
        return org.apache.commons.lang.StringUtils.remove(s, text);
    }

    /** The number as zero-padded digits of the given width: 3 and 6 give "000003". */
    public static String lengthPrefix(int n, int width) {
        // A negative number pads before the sign: -3 and 3 give "0-3".
        return pad(String.valueOf(n), '0', width, true);
    }

    public static String encodeBase64(byte[] bytes) {
        // This uses the standard alphabet with padding and no line breaks.
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    /** Line breaks in the text are skipped. */
    public static byte[] decodeBase64(String s) {
        // The MIME decoder also ignores any other character outside the alphabet. A null s throws.
        return java.util.Base64.getMimeDecoder().decode(s);
    }

    /** Pads on the right with spaces to width. */
    public static String pad(String s, int width) {
        return pad(s, ' ', width, false);
    }

    /** s without the suffix at its end, when it ends with it. */
    public static String removeSuffix(String s, String suffix) {
        return org.apache.commons.lang.StringUtils.removeEnd(s, suffix);
    }

    /** Extensions of files that run on their own (programs, scripts), which an upload may not have. */
    private static final List BLOCKED_EXTENSIONS = Arrays.asList(new String[] {
        "exe", "com", "bat", "cmd", "scr", "pif", "msi", "dll", "vbs", "vbe", "js", "jse", "wsf", "wsh", "hta", "jar", "sh"});

    public static boolean isBlockedExtension(String extension) {
        // The check is case-blind and expects no leading dot: "EXE" matches, ".exe" does not.
        return extension != null && BLOCKED_EXTENSIONS.contains(extension.toLowerCase());
    }

    /** The name with the ending from (any case) changed to to: ("data.zip", ".zip", ".xml") gives "data.xml". */
    public static String replaceExtension(String name, String from, String to) {
        // The comparison ignores case, so "DATA.ZIP" also becomes "DATA.xml". from must not be
        // null.
        if (name == null || !name.toLowerCase().endsWith(from.toLowerCase())) {
            return name;
        }
        return name.substring(0, name.length() - from.length()) + to;
    }

    /** The text without its last n characters. */
    public static String truncate(String s, int n) {
        if (s == null) {
            return null;
        }
        // An n equal to the length or more gives "".
        return s.length() <= n ? "" : s.substring(0, s.length() - n);
    }

    /** s without the double quotes around it, when it has them: qdox gives "\"nif\"" for the value nif. */
    public static String unquote(String s) {
        // A lone quote has length 1, so it is kept as it is.
        if (s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    /** s with &amp; &lt;, &gt; and double quotes as entities, and single quotes as &amp;#39; when singleQuotes is set; null stays null. */
    public static String escapeHtml(String s, boolean singleQuotes) {
        if (s == null) {
            return null;
        }
        // The 16 extra chars leave room for a few entities before the buffer grows.
        StringBuffer out = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                // Single quotes are left as they are unless asked for.
                case '\'': out.append(singleQuotes ? "&#39;" : "'"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /** Only letters and digits; the empty string counts, null does not. */
    public static boolean isAlphanumeric(String s) {
        return org.apache.commons.lang.StringUtils.isAlphanumeric(s);
    }

    /** The text without line breaks (CR and LF), so that a message read from a file goes as one line. */
    public static String sanitize(String s) {
        // Tabs and other control characters are kept. A null s stays null.
        return removeChars(s, "\r\n");
    }

    /** Control characters turned into spaces, so that a message logs on one line and keeps its length. */
    public static String encode(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer text = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Each control char becomes exactly one space, so positions stay the same. This
            // includes tab, CR and LF.
            text.append(Character.isISOControl(c) ? ' ' : c);
        }
        return text.toString();
    }

    /** s without the blanks and line breaks that pad its end; null stays null. */
    public static String stripPadding(String s) {
        // A null set of chars means whitespace as Character.isWhitespace sees it.
        return org.apache.commons.lang.StringUtils.stripEnd(s, null);
    }
}
