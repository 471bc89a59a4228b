/*
 * POSTs the entries of a RecordStore to a fixed URL as a form body and hands back the response
 * stream. The connection is kept in a field so disconnect can close it, so postForm must run
 * before disconnect.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

public final class FormPoster {

    private static final String CHARSET =
	"ISO8859_1";

    private URL url;
    private HttpURLConnection connection;

    public FormPoster(final String url) throws MalformedURLException {
	this(new URL(url));
    }

    public FormPoster(final URL url) {
	this.url = url;
    }

    public InputStream postForm(final RecordStore tdr) throws Exception {
	connection = (HttpURLConnection) url.openConnection();
	connection.setDoOutput(true);
	connection.setRequestMethod("POST");

	final OutputStream out = connection.getOutputStream();
	final PrintWriter print =
		new PrintWriter(new OutputStreamWriter(out, CHARSET));
	try {
		int i = 0;
		// Keys are written as is and values are URL-encoded in ISO-8859-1; keys a and b mapped to
		// "x y" and null give "a=x+y&b=".
		for (final Iterator it = tdr.getKeys().iterator(); it.hasNext(); ++i) {
		    if (i > 0) {
			print.print("&");
		    }
		    final String key = (String) it.next();
		    final String value = tdr.getString(key);
		    print.print(key);
		    print.print("=");
		    if (null != value) {
			print.print(URLEncoder.encode(value, CHARSET));
		    }
		}
		print.flush();
	} finally {
		print.close();
	}
	// Closing the writer has already ended the request body; the caller owns the returned response
	// stream.
	return connection.getInputStream();

    }

    public void disconnect() throws IOException {
	connection.disconnect();
    }

}
