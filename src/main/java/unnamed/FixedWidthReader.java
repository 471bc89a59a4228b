/*
 * Reads fixed-width text fields from a character stream: readString returns exactly the requested
 * number of characters, looping over short reads, and the typed readers parse that text as decimal
 * or hex numbers, fixed-point decimals or dates. All reads share one char buffer and one
 * StringBuffer, so calls on one instance must not overlap.
 */
package unnamed;

/**
 * Fixed-width reader
 */
public final class FixedWidthReader extends java.io.BufferedReader {
    public int bufferSize = 256;
    public char[] buffer;
    public StringBuffer builder;

    private FixedWidthReader(String xml) {
        this(new java.io.StringReader(xml));
    }

    private FixedWidthReader(java.io.InputStream in) {
        this(new java.io.InputStreamReader(in));
    }

    public FixedWidthReader(java.io.Reader r) {
        super(r);
        buffer = new char[bufferSize];
        builder = new StringBuffer();
    }

    public final String readString(int len) throws java.io.IOException {
        if (len == 0) return "";

        // The shared builder is cleared on every call, so the long-read branch collects its chunks
        // in a separate buff, since each chunk call resets builder.
        builder.setLength(0);
        if (len <= bufferSize) {
            int count = 0;
            do {
                // Each pass asks only for what is still missing: for len 10, a first read of 6
                // leaves len 4 for the next read, and end of stream before that throws
                // IOException.
                len -= count;
                count = read(buffer, 0, len);
                if (count == -1)
                    throw new java.io.IOException(
                            "Incomplete message. Expecting more data...");
                builder.append(new String(buffer, 0, count));
            } while (count < len);
            return builder.toString();
        } else {
            StringBuffer buff = new StringBuffer("");
            while (len > 0) {
                // Longer requests are split into bufferSize chunks, e.g. 600 with a 256 buffer
                // becomes 256, 256 and 88.
                if (len > bufferSize) {
                    // read a buffer
                    buff.append(readString(bufferSize));
                    len -= bufferSize;
                } else {
                    buff.append(readString(len));
                    len = 0;
                }
            }
            return buff.toString();
        }
    }

    private int readHexInt(int len) throws java.io.IOException {
        return Integer.parseInt(readString(len), 16);
    }

    private byte readByte(int len) throws java.io.IOException {
        return Byte.parseByte(readString(len));
    }

    private short readShort(int len) throws java.io.IOException {
        return Short.parseShort(readString(len));
    }

    public final int readInt(int len) throws java.io.IOException {
        return Integer.parseInt(readString(len));
    }

    private long readLong(int len) throws java.io.IOException {
        return Long.parseLong(readString(len));
    }

    private float readFloat(int len, int precision) throws java.io.IOException {
        // len counts the fraction digits too, and the data has no decimal point: len 5 with
        // precision 2 reads '123' and '45', giving 123.45.
        return Float.valueOf(readString(len - precision) + "." + readString(precision)).floatValue();
    }

    private double readDouble(int len, int precision) throws java.io.IOException {
        return Double.valueOf(readString(len - precision) + "." + readString(precision)).doubleValue();
    }

    private ExtendedDate readField(String pattern) throws java.io.IOException {
        String date;
        // A blank or zero-filled date field yields null instead of an ExtendedDate.
        if ((date = readString(pattern.length())) != null && !date.trim().equals("") && !date.equals(new String("0000000000000000").substring(0, pattern.length())))
            return new ExtendedDate(date, pattern);
        else
            return null;
    }

    private String readAll() throws java.io.IOException {
        StringBuffer buff = new StringBuffer();
        char[] cbuf = new char[bufferSize];
        int count;
        while ((count = read(cbuf)) != -1)
            buff.append(new String(cbuf, 0, count));

        return buff.toString();
    }


}
