package unnamed;

/**
 * Base64 of text whose chars are single bytes (ISO-8859-1).
 */
public final class Base64Stream {

    private Base64Stream() {
    }

    /** The Base64 text of the Latin-1 bytes of the text. */
    public static String encodeBasic(String text) {
        return StringUtils.encodeBase64(StringUtils.toBytes(text));
    }

    /** Reverses encodeBasic: the bytes that the Base64 text holds, one char each. */
    public static String decode(String base64) {
        // Each byte becomes one char from 0 to 255, so only text encodeBasic could encode comes
        // back unchanged.
        return ByteEncoder.toLatin1String(StringUtils.decodeBase64(base64));
    }
}
