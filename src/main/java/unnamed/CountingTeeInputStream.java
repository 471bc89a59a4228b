package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p> 
 * Wraps an {@link InputStream} sending all data read from it to the associated {@link OutputStream}, including the
 * {@link #close()} operation. Keeps track of the number of bytes read/written.
 * </p>
 */
public final class CountingTeeInputStream extends InputStream
{
	private final InputStream  wrappedInput;
	private final OutputStream teeOutput;
	private boolean            closed;
	private final boolean      closeOutput;
	private long               readCount;
	private long               writeCount;

	/**
	 * @param input the wrapped <code>InputStream</code>, byte data is read from here
	 * @param output the wrapped <code>OutputStream</code>, byte data gets written here
	 * @see CountingTeeInputStream#CountingTeeInputStream(InputStream, OutputStream, boolean)
	 */
	public CountingTeeInputStream(InputStream input, OutputStream output)
	{
		this(input, output, true);
	}

	/**
	 * Constructs a <code>CountingTeeInputStream</code> containing the wrapped <code>InputStream</code> 
	 * and the output <code>OutputStream</code> for sending read data to.
	 * 
	 * @param input the wrapped <code>InputStream</code>, byte data is read from here
	 * @param output the wrapped <code>OutputStream</code>, byte data gets written here
	 * @param closeOutput whether or not to close the underlying output stream
	 */
	private CountingTeeInputStream(InputStream input, OutputStream output, boolean closeOutput)
	{
		wrappedInput = input;
		teeOutput = output;
		this.closeOutput = closeOutput;
		readCount = 0L;
		writeCount = 0L;
	}

	private boolean isClosed()
	{
		return closed;
	}

	private void setClosed(boolean closed1)
	{
		closed = closed1;
	}

	private InputStream getWrappedInput()
	{
		return wrappedInput;
	}

	private OutputStream getTeeOutput()
	{
		return teeOutput;
	}

	/**
	 * @see InputStream#read
	 */
	@Override
	public final int read() throws IOException
	{
		// Reading after the stream is closed throws an unchecked exception, not an IOException.
		if(closed)
			throw new AppRuntimeException2();
		int data = 0;
		data = wrappedInput.read();
		// End of stream (-1) is neither counted nor written.
		if(data != -1)
		{
			readCount++;
			teeOutput.write(data);
			writeCount++;
		}
		return data;
	}

	/**
	 * @see InputStream#read(byte[])
	 */
	@Override
	public final int read(byte b[]) throws IOException
	{
		if(closed)
			throw new AppRuntimeException2();
		int read = 0;
		read = wrappedInput.read(b);
		// A read of zero or -1 writes nothing; only bytes actually read are copied.
		if(read > 0)
		{
			readCount += read;
			teeOutput.write(b, 0, read);
			writeCount += read;
		}
		return read;
	}

	/**
	 * @see InputStream#read(byte[], int, int)
	 */
	@Override
	public final int read(byte[] b, int off, int len) throws IOException
	{
		if(closed)
			throw new AppRuntimeException2();
		int read = 0;
		read = wrappedInput.read(b, off, len);
		if(read > 0)
		{
			readCount += read;
			teeOutput.write(b, off, read);
			writeCount += read;
		}
		return read;
	}

	/**
	 * @see InputStream#skip
	 */
	@Override
	public final long skip(long n) throws IOException
	{
		// Skipped bytes bypass the tee, so they are neither copied nor counted.
		return wrappedInput.skip(n);
	}

	/**
	 * @see InputStream#available()
	 */
	@Override
	public final int available() throws IOException
	{
		return wrappedInput.available();
	}

	/**
	 * @see InputStream#close()
	 */
	@Override
	public final void close() throws IOException
	{
		// The output is flushed before closing so buffered copies are not lost. The closed flag is
		// never set here.
		if(closeOutput)
		{
			teeOutput.flush();
			teeOutput.close();
		}
		wrappedInput.close();
	}

	/**
	 * @see InputStream#mark
	 */
	@Override
	public final synchronized void mark(int readlimit)
	{
		wrappedInput.mark(readlimit);
	}

	/**
	 * @see InputStream#reset()
	 */
	@Override
	public final synchronized void reset() throws IOException
	{
		// After reset, bytes already copied are read and copied again.
		wrappedInput.reset();
	}

	/**
	 * @see InputStream#markSupported()
	 */
	@Override
	public final boolean markSupported()
	{
		return wrappedInput.markSupported();
	}

	private long getReadCount()
	{
		return readCount;
	}

	private long getWriteCount()
	{
		return writeCount;
	}
}
