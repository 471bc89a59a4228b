/*
 * Holds a request result: a status code, headers, a list of items, and a body given either as text
 * or as an InputStream. For a stream body, the first getText call reads the whole stream, closes
 * it and caches the text, so later calls reuse the string.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

public final class Response {

	public int statusCode;
	private String text;
	private InputStream stream;
	private Map headers;
	private List items;

	public Response(int status, String text, List items, Map headers) {
		this.statusCode = status;
		this.text = text;
		this.stream = null;
		this.items = items;
		this.headers = headers;
	}

	public Response(int status, InputStream stream, List items, Map headers) {
		this.statusCode = status;
		this.text = null;
		this.stream = stream;
		this.items = items;
		this.headers = headers;
	}

	public final int getStatusCode() {
		return statusCode;
	}

	public final String getText() {
		if (text == null) {
			text = Response.readStream(stream);
		}
		return text;
	}

	private List getItems() {
		return items;
	}

	private String getHeader(String name) {
		return (String) headers.get(name);
	}

	private Map getHeaders() {
		return headers;
	}

	private boolean isStream() {
		if (stream != null) {
			return true;
		}
		return false;
	}

	private InputStream getStream() {
		return stream;
	}

	@Override
	public final String toString() {
		// Checks only whether a stream was given, so a stream response prints "(stream)" even
		// after getText has cached its text.
		if (isStream() != true) {
			return this.text;
		} else {
			return "(stream)";
		}
	}

	/**
	 * Decodes with the platform default charset and ends every line with "\n", so "a\r\nb" becomes
	 * "a\nb\n"; on an IOException it returns the lines read so far.
	 */
	private static String readStream(InputStream inputStream) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));
		StringBuffer buffer = new StringBuffer();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				buffer.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buffer.toString();
	}
}
