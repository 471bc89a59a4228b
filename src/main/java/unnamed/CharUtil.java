package unnamed;

/**
 * Character helpers.
 */
public final class CharUtil {

    private CharUtil() {
    }

    /** The ISO-8859-1 byte of a character (the reverse of ByteEncoder.toUnsignedChar). */
    public static byte toByte(char c) {
        // Keeps only the low 8 bits, so characters above 255 lose their high byte.
        return (byte) c;
    }

    public static boolean isAlpha(char c) {
        return Character.isLetter(c);
    }

    public static boolean isDigit(char c) {
        return Character.isDigit(c);
    }
}
