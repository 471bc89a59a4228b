/*
 * Base for an outgoing HTTP request whose state lives in public fields: the target URL, a method
 * code that defaults to POST, a header list, a retry count, and an endpoint host and port with
 * optional user and password. The final setters fill those fields, and subclasses implement send
 * to turn them into a Response. toString renders the method word followed by the URL.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public abstract class HttpRequest2 {
	public static final int METHOD_POST = 1;

	public static final int METHOD_GET = 2;

	public URL url;

	public int method;

	public List headers;

	public int retries;

	public boolean secure;
	public String host;
	public int port;
	public String user;
	public String password;

	public HttpRequest2(URL url) {
		method = METHOD_POST;
		retries = 0;
		this.url = url;
		headers = new ArrayList();
	}

	public final void setMethod(int i) {
		method = i;
	}

	public final void setSecure(boolean flag) {
		return;
	}

	public final void setEndpoint(String s, int i) {
		host = s;
		port = i;
	}

	public final void setEndpointWithAuth(String s, int i, String s1, String s2) {
		host = s;
		port = i;
		user = s1;
		password = s2;
	}

	public final void setRetries(int i) {
		retries = i;
	}

	public abstract Response send() throws IOException;

	/**
	 * Resolves the local machine's name through InetAddress; it throws UnknownHostException when
	 * the local host cannot be resolved.
	 */
	public static String getLocalHostName() throws UnknownHostException {
		return InetAddress.getLocalHost().getHostName();
	}

	@Override
	public String toString() {
		StringBuffer stringbuffer = new StringBuffer();

		// Any method code other than METHOD_POST prints as GET, not just METHOD_GET; for example,
		// after setMethod(7) the text starts with "GET ".
		if (method == METHOD_POST) {
			stringbuffer.append("POST ");
		} else {
			stringbuffer.append("GET ");
		}

		stringbuffer.append(url);

		return stringbuffer.toString();
	}
}
