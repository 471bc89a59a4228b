/*
 * An HTTP request that sends its encoded parameters as the request body in a character set checked
 * at construction. writeParameters applies the optional read timeout, prints the parameter string
 * through a writer in that charset, and closes both the writer and the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

public final class EncodedTextPoster extends HttpRequest
{
	private String encoding;

	/**
	 * Read timeout in milliseconds for the response; 0 or less leaves the connection's default.
	 */
	public int timeout;

	public EncodedTextPoster(final URL url, final String encoding) throws UnsupportedEncodingException
	{
		this(url, encoding, false);
	}

	public EncodedTextPoster(final URL url, final String encoding, final boolean useProxy) 
	throws UnsupportedEncodingException
	{
		super(url, useProxy);
		setEncoding(encoding);
	}

	private void setEncoding(final String e) throws UnsupportedEncodingException
	{
		// An unknown but legal name becomes UnsupportedEncodingException, so construction fails
		// early; Charset.isSupported itself throws on a null or illegal name.
		if (!Charset.isSupported(e))
		{
			throw new UnsupportedEncodingException("Unsupported encode : " + e);
		}
		else
		{
			this.encoding = e;
		}
	}

	private String getEncoding() 
	{ 
		return encoding; 
	}

	@Override
	public final void writeParameters(final URLConnection con) throws IOException
	{
		final String params = encodeParameters();
		if (timeout > 0)
		{
			// A zero or negative timeout leaves the connection's own read timeout untouched.
			con.setReadTimeout(timeout);
		}
		final OutputStream os = con.getOutputStream();
		PrintWriter out = null;

		try
		{
			out = new PrintWriter(new OutputStreamWriter(os, encoding));
			out.print(params);
			out.flush();
		}
		catch (UnsupportedEncodingException e)
		{
			// Only the exception's text is carried into the IOException.
			throw new IOException(e.toString());
		}
		finally
		{
			if (out != null)
			{
				out.close();
			}
			// The stream is closed even when creating the writer failed and out is still null.
			os.close();
		}
	}
}
