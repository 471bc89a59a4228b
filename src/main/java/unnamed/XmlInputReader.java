/*
 * Wraps another stream and adds each byte handed back by either read method to the public
 * bytesRead; end of stream (-1) and empty reads leave it unchanged.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that counts the bytes read through it.
 */
public final class XmlInputReader extends FilterInputStream {

    public long bytesRead;

    public XmlInputReader(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b != -1) {
            bytesRead++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // The bulk read goes straight to the wrapped stream, not through read(), so each byte is
        // counted once.
        int n = super.read(b, off, len);
        if (n > 0) {
            bytesRead += n;
        }
        return n;
    }
}
