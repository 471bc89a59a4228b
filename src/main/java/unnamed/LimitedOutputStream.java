package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps an OutputStream by a limited BufferedOutputStream so that it may only write up to an arbitrary limit. When the
 * limit is reached, it throws an IOException.
 */
public final class LimitedOutputStream extends BufferedOutputStream {

    // max number of bytes that the output stream may contain
    private int maxSize = -1;

    // total number of bytes written so far
    private int written = 0;

    /**
     * Creates the wrapped output stream instance.
     *
     * @param out     the output stream to wrap
     * @param maxSize maximum number of bytes that the wrapper output stream can hold
     */
    public LimitedOutputStream(OutputStream out, int maxSize) {
        // The limit is separate from the buffer size; a write can be refused before the buffer
        // ever flushes.
        super(out, Constants2.BUFFER_SIZE);
        // A zero or negative limit would reject every write, so it is refused at construction.
        if (maxSize <= 0) {
            throw new IllegalArgumentException("max size cannot be <= 0");
        }
        this.maxSize = maxSize;
    }

    /**
     * Writes the specified byte to this output stream. The general contract for <code>write</code> is that one byte is
     * written to the output stream. The byte to be written is the eight low-order bits of the argument <code>b</code>.
     * The 24 high-order bits of <code>b</code> are ignored.
     * <p/>
     * <p> This method directly invokes the superclass BufferedOutputStream equivalent, however if the number of bytes
     * written+1 exceeds the previously specified limit when the wrapper class instance was created, then an IOException
     * is thrown.<p>
     *
     * @param b the <code>byte</code>.
     * @throws IOException if an I/O error occurs. In particular, an <code>IOException</code> is thrown if the output
     *                     stream is closed.
     */
    @Override
    public final synchronized void write(int b) throws IOException {

        // The check runs before the write, so a refused byte is neither buffered nor counted.
        if ((written + 1) > maxSize) {
            throw new IOException("tried to write more than " + maxSize + " bytes");
        }

        // invoke the superclass output stream method
        super.write(b);

        // increment the number of bytes written if the above
        // call didn't throw an exception
        written++;
    }

    /**
     * Writes <code>len</code> bytes from the specified byte array starting at offset <code>off</code> to this output
     * stream.
     * <p> This method directly invokes the superclass BufferedOutputStream equivalent, however if the number of bytes
     * written+len exceeds the previously specified limit when the wrapper class instance was created, then only the
     * bytes up to the limit are written and an IOException is thrown.<p>
     *
     * @param b   the data.
     * @param off the start offset in the data.
     * @param len the number of bytes to write.
     * @throws IOException if an I/O error occurs. In particular, an <code>IOException</code> is thrown if the output
     *                     stream is closed.
     */
    @Override
    public final synchronized void write(byte b[], int off, int len) throws IOException {

        // When truncated, the bytes up to the limit are still written before the exception, so
        // output ends exactly at maxSize.
        boolean truncated = false;

        // just write up to the limit (i.e. maxSize), if appropriate
        if ((written + len) > maxSize) {
            // Example: maxSize 100, written 90, len 20 gives len 10, and written reaches 100. Once
            // written equals maxSize, len becomes 0 and nothing more is stored.
            len = maxSize - written;
            truncated = true;
        }

        // The counter is updated only if this call returns normally, so a failed write leaves
        // written unchanged.
        super.write(b, off, len);

        // increment the written byte count
        written += len;

        // throw an exception is there is a violation
        if (truncated) {
            throw new IOException("tried to write more than " + maxSize + " bytes");
        }
    }
}
