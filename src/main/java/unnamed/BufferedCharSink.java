/*
 * Adapts a BufferedWriter to the CharSink methods from BaseWriter, counting the characters
 * accepted and rethrowing any IOException as WrappedException3. All constructors are private.
 * Appending a single char flushes at once, while array slices stay buffered until flushOn or
 * finish flushes them.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public final class BufferedCharSink extends BaseWriter
{
	/**
	 * Charset name given to OutputStreamWriter by the stream constructor; ISO-8859-1 encodes each
	 * char as one byte.
	 */
	public static final String ENCODING = "ISO8859_1";

	public BufferedWriter writer;
	/**
	 * Grows by 1 for each single char and by len for each array slice, and is never reset.
	 */
	public int charCount = 0;

	private BufferedCharSink(OutputStream outputStream, int bufferSize)
	{
		try
		{
			this.writer = new BufferedWriter(new OutputStreamWriter(outputStream, BufferedCharSink.ENCODING), bufferSize);
		}
		catch (final UnsupportedEncodingException u)
		{
			// If the charset is rejected, writer stays null, and flushWriter's null check then
			// returns early.
			u.printStackTrace();
			return;
		}
	}
	
	private BufferedCharSink(OutputStream outputStream)
	{
		// Default buffer size of 2048 chars.
		this(outputStream, 2048);
	}

	private BufferedCharSink(Writer internal, int bufferSize)
	{
		this(new BufferedWriter(internal, bufferSize));
	}
	
	private BufferedCharSink(Writer internal)
	{
		this(internal, 2048);
	}
	
	private BufferedCharSink(BufferedWriter internal)
	{
		this.writer = internal;
	}

	@Override
	public final CharSink append(char value)
	{
		try
		{
			this.writer.write(value);
		}
		catch (final IOException e)
		{
			throw new WrappedException3(e);
		}
		
		charCount++;
		// Flushing after every single char sends it to the underlying output at once, unlike the
		// array overload.
		flushWriter();
		
		return this;
	}
	
	@Override
	public final CharSink append(char[] value, int off, int len)
	{
		try
		{
			this.writer.write(value, off, len);
		}
		catch (final IOException e)
		{
			throw new WrappedException3(e);
		}
		
		charCount += len;
		
		return this;
	}
	
	private void close() throws IOException
	{
		this.writer.close();
	}

	private void flushWriter()
	{
		if (this.writer == null)
		{
			return;
		}
		
		try
		{
			this.writer.flush();
		}
		catch (final IOException e)
		{
			throw new WrappedException3(e);
		}
	}

	@Override
	public final int getCharCount()
	{
		return this.charCount;
	}

	@Override
	public final void flushOn(int maxLineLength)
	{
		// The length argument is not used; whatever is buffered is flushed.
		flushWriter();
	}
	
	@Override
	public final CharSink finish()
	{
		// The base class finish runs first, so the flush is the last step.
		super.finish();
		flushWriter();
		return this;
	}
}
