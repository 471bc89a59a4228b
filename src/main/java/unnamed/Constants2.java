/*
 * Holds shared constants for buffers, encoding and separators; DEFAULT_BUFFER_SIZE follows
 * CharSink.BUFFER_SIZE, and LINE_SEPARATOR comes from the running platform's line.separator
 * property.
 */
package unnamed;

/**
 * Framework-wide constants: buffer sizes, encoding and separators.
 */
public final class Constants2 {

    public static final int BUFFER_SIZE = 8192;

    public static final int DEFAULT_BUFFER_SIZE = CharSink.BUFFER_SIZE;

    public static final String DEFAULT_ENCODING = "ISO-8859-1";

    public static final int DEFAULT_VALUE = 0;

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static final String MESSAGE_SEPARATOR = ": ";

    private Constants2() {
    }
}
