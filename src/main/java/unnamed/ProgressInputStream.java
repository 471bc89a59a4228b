/*
 * Wraps a file stream and pushes the running count of bytes read or skipped into a Progress after
 * each call, so a progress display follows the reading.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

/**
 * Reads a file and sets the progress to the number of bytes read or skipped so far.
 */
public final class ProgressInputStream extends FilterInputStream
{
	private final Progress progress;

	private long count = 0;

	public ProgressInputStream(File file, Progress progress) throws IOException
	{
		super(new FileInputStream(file));
		this.progress = progress;
	}

	public int read() throws IOException
	{
		int data = super.read();
		if (data != -1) advance(1);
		return data;
	}

	public int read(byte[] buffer, int offset, int length) throws IOException
	{
		int n = super.read(buffer, offset, length);
		// n is -1 at end of stream and 0 for a zero-length read; neither changes the count.
		if (n > 0) advance(n);
		return n;
	}

	public long skip(long n) throws IOException
	{
		long skipped = super.skip(n);
		// skip may skip fewer bytes than asked, so the count uses what it reports.
		advance(skipped);
		return skipped;
	}

	private void advance(long n)
	{
		this.count += n;
		this.progress.setValue(this.count);
	}
}
