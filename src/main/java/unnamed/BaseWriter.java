/*
 * Subclasses implement only append(char) and append(char[], int, int); every other overload turns
 * its value into chars and ends in one of those two. The measuring and reading methods (length,
 * getCharCount, getText, getContent, getBody) all go through toString, so they report text only
 * when a subclass's toString returns it. Capacity handling is a hook: this class does nothing in
 * setCapacity, and a subclass that keeps text decides what it does.
 */
package unnamed;

/**
 * Base of the character sinks: every append overload is written in terms of append(char) and
 * append(char[], int, int). Bytes are taken as ISO-8859-1 characters. A line may carry a prefix,
 * an indent and a suffix, which appendNewLine writes around the line break.
 */
public abstract class BaseWriter implements CharSink {

    private String prefix;

    private String suffix;

    private int indent;

    protected BaseWriter() {
    }

    protected BaseWriter(int capacity) {
        setCapacity(capacity);
    }

    /** Starts with the given text. */
    protected BaseWriter(String text) {
        // Capacity is set before the first append, so a buffering subclass has room for the
        // initial text.
        setCapacity(BUFFER_SIZE);
        append(text);
    }

    protected BaseWriter(Object value) {
        this(String.valueOf(value));
    }

    public abstract CharSink append(char value);

    public abstract CharSink append(char[] value, int offset, int n);

    /** Makes room for size characters; a sink that holds no text ignores it. */
    public void setCapacity(int size) {
    }

    public CharSink append(String value) {
        // String.valueOf turns a null String into the text "null" instead of throwing.
        char[] chars = String.valueOf(value).toCharArray();
        return append(chars, 0, chars.length);
    }

    public int length() {
        // Each call builds the whole text through toString just to count it.
        return getCharCount();
    }

    public int getCharCount() {
        return getText().length();
    }

    public String getText() {
        return toString();
    }

    public String getContent() {
        return toString();
    }

    /** Returns the text held so far and starts again empty. */
    public String getBody() {
        String text = toString();
        // This resets only if the subclass's setCapacity discards its text; the base setCapacity
        // does nothing.
        setCapacity(BUFFER_SIZE);
        return text;
    }

    public void flushOn(int maxLineLength) {
    }

    public CharSink finish() {
        return this;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public CharSink appendNewLine() {
        // The suffix closes the current line before the break, and the prefix and indent open the
        // next one. With prefix "> " and indent 2, the new line starts with "> " and then two
        // spaces.
        if (suffix != null) {
            append(suffix);
        }
        append(Constants2.LINE_SEPARATOR);
        if (prefix != null) {
            append(prefix);
        }
        // An indent of zero or less adds no spaces, because the repeat loop never runs.
        return append(' ', indent);
    }

    public CharSink append(boolean value) {
        return append(String.valueOf(value));
    }

    public CharSink append(byte value) {
        return append(ByteEncoder.toUnsignedChar(value));
    }

    public CharSink append(byte[] value) {
        return append(value, 0, value.length);
    }

    public CharSink append(byte[] value, int offset, int n) {
        // n is passed as the length with offset 0, so the converted array starts at the byte at
        // offset.
        return append(ByteEncoder.toUnsignedChars(value, offset, n), 0, n);
    }

    public CharSink append(char[] value) {
        return append(value, 0, value.length);
    }

    public CharSink append(double value) {
        return append(String.valueOf(value));
    }

    public CharSink append(float value) {
        return append(String.valueOf(value));
    }

    public CharSink append(long value) {
        return append(String.valueOf(value));
    }

    public CharSink append(Object value) {
        return append(String.valueOf(value));
    }

    public CharSink append(int value) {
        return append(String.valueOf(value));
    }

    public CharSink append(short value) {
        return append(String.valueOf(value));
    }

    public CharSink append(String value, int start, int end) {
        // start is inclusive and end exclusive; substring throws when they fall outside the text.
        return append(value.substring(start, end));
    }

    public CharSink append(boolean value, int count) {
        return append(String.valueOf(value), count);
    }

    public CharSink append(byte value, int count) {
        return append(ByteEncoder.toUnsignedChar(value), count);
    }

    public CharSink append(byte[] value, int count) {
        return append(value, 0, value.length, count);
    }

    public CharSink append(byte[] value, int offset, int n, int count) {
        return append(ByteEncoder.toUnsignedChars(value, offset, n), 0, n, count);
    }

    public CharSink append(char value, int count) {
        // A count of zero or less writes nothing.
        for (int i = 0; i < count; i++) {
            append(value);
        }
        return this;
    }

    public CharSink append(char[] value, int count) {
        return append(value, 0, value.length, count);
    }

    public CharSink append(char[] value, int offset, int n, int count) {
        // The whole slice is repeated: "ab" with count 3 writes "ababab".
        for (int i = 0; i < count; i++) {
            append(value, offset, n);
        }
        return this;
    }

    public CharSink append(double value, int count) {
        return append(String.valueOf(value), count);
    }

    public CharSink append(float value, int count) {
        return append(String.valueOf(value), count);
    }

    public CharSink append(long value, int count) {
        return append(String.valueOf(value), count);
    }

    public CharSink append(Object value, int count) {
        return append(String.valueOf(value), count);
    }

    public CharSink append(int value, int count) {
        return append(String.valueOf(value), count);
    }

    public CharSink append(short value, int count) {
        return append(String.valueOf(value), count);
    }

    public CharSink append(String value, int count) {
        for (int i = 0; i < count; i++) {
            append(value);
        }
        return this;
    }

    public CharSink append(String value, int start, int end, int count) {
        // The slice is cut once, then appended count times.
        return append(value.substring(start, end), count);
    }
}
