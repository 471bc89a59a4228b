/*
 * Adapts one of two HTTP clients to the Transport interface, picked by a class-name type string at
 * construction. HTTP_TYPE selects HttpRedirectClient and ENCODING_TYPE selects EncodedTextPoster.
 * The useEncoding flag set then routes each setter to the chosen client, and several methods work
 * only with the plain client, throwing IllegalStateException otherwise. readResponse sends the
 * prepared request and times it with a Stopwatch. It then logs the outcome under pushed logger
 * contexts, choosing the log method by whether the call failed, timed out or ran longer than
 * slowThreshold.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

public final class HttpConnectionWrapper implements Transport {

	public static final String HTTP_TYPE     = HttpRedirectClient.class.getName();
	public static final String ENCODING_TYPE = EncodedTextPoster.class.getName();
	
	public static final String DEFAULT_TYPE = HTTP_TYPE;
	public static final String DEFAULT_ENCODING = "ISO8859_1";
	
	private HttpRedirectClient plainConnection;
	private EncodedTextPoster encodingConnection;
	/**
	 * Decides which of the two client fields every forwarding method uses. It is false only for
	 * HTTP_TYPE.
	 */
	private boolean useEncoding;

	/**
	 * Milliseconds after which readResponse logs a call as "too long". Zero or less turns the
	 * check off. It is read and written through getPort and setPort.
	 */
	public int slowThreshold;
	private Logger2 logger;
	private URL url;
	/**
	 * Chooses the logger level inside readResponse: DEBUG when true, INFO otherwise.
	 */
	public boolean sendAsync; 
	private String requestTag;
	private String responseTag;
	private boolean debugMode;
	
	public HttpConnectionWrapper(URL url, String type, String encoding) {
		this(url, type, encoding, false);
	}

	private HttpConnectionWrapper(URL url, String type) {
		this(url, type, false);
	}
	
	private HttpConnectionWrapper(URL url, String type, boolean debugMode) {
		this(url, type, "ISO8859_1", debugMode);
	}
	
	private HttpConnectionWrapper(URL url, String type, String encoding, boolean debugMode) {		
		if (HTTP_TYPE.equals(type)) {
			plainConnection = new HttpRedirectClient(url, debugMode);
			useEncoding = false;
		} else if (ENCODING_TYPE.equals(type)) {
			try {
				encodingConnection = new EncodedTextPoster(url, encoding, debugMode);
			} catch (UnsupportedEncodingException ex) {
				try {
					encodingConnection = new EncodedTextPoster(url, "ISO8859_1");
				} catch (UnsupportedEncodingException ex2) {
					// ignore
				}
			}
			useEncoding = true;
		} else {
			// Any other type string, null included, is rejected, because neither equals check
			// matches.
			throw new IllegalStateException("Unknown type '"+type+"'.");
		}
		slowThreshold = 0;
        // readResponse pushes contexts and sets levels on this logger, so it is the result of
        // copy() rather than the shared instance.
        this.logger = Logger2.getInstance().copy();
        this.url = url;
        sendAsync = false;
        requestTag = "";
        responseTag = "";
	}
	
    private static Logger2 createLogger() {
        throw new RuntimeException("HttpConnectionWrapper.getLogger() not implemented!");
    }
    
	@Override
	public final int getPort() {
		// The port accessors read and write slowThreshold, not a network port.
		return this.slowThreshold;
	}

	@Override
	public final void setPort(int port) {
		this.slowThreshold = port;
	}
	
	private boolean isSendAsync() {
		return this.sendAsync;
	}

	public final void setSendAsync(boolean sendAsync) {
		this.sendAsync = sendAsync;
	}

	@Override
	public final URL getUrl() {
		return this.url;
	}
	
	private void setResponseTag(String response) {
        // Wraps the value in brackets for the readResponse log line, so "abc" becomes "[abc]".
        // Null gives an empty tag.
        responseTag = (response != null ? "[" + response + "]" : "");
	}
	
	private void setRequestTag(String request) {
        requestTag = (request != null ? "[" + request + "]" : "");
	}

	@Override
	public final void setSecure(boolean secure) {
	}

	@Override
	public final void setTimeout(int timeout) {
		// Timeout and retry count are written straight into the active client's fields.
		if (this.useEncoding) {
			encodingConnection.timeout = timeout;
		} else {
			plainConnection.timeout = timeout;
		}
	}

	@Override
	public final void setRetryCount(int retries) {
		if (this.useEncoding) {
			encodingConnection.retries = retries;
		} else {
			plainConnection.retries = retries;
		}
	}

	@Override
	public final void connectTo(String host, int port) {
		if (this.useEncoding) {
			encodingConnection.setEndpoint(host, port);
		} else {
			plainConnection.setEndpoint(host, port);
		}
	}

	@Override
	public final void setBufferSize(int bufferSize) {
		// Only the plain client takes a buffer size. With the encoding client the call does
		// nothing.
		if (!this.useEncoding) {
			plainConnection.bufferSize = bufferSize;
		}
	}

	@Override
	public final void sendRequest(Request2 request) {
		// Cookies, headers lists and proxy settings exist only on the plain client, so the
		// encoding variant refuses them.
		if (this.useEncoding) {
			throw new IllegalStateException("This instance needs to be of type 'COMMONS_HTTP_CONNECTION' to use this method.");
		}
		plainConnection.addCookie(request);
	}

	@Override
	public final void setHeaders(List headers) {
		if (this.useEncoding) {
			throw new IllegalStateException("This instance needs to be of type 'COMMONS_HTTP_CONNECTION' to use this method.");
		}
		plainConnection.addCookies(headers);
	}


	@Override
	public final void resolveHost(String url, String username, String password) throws UnknownHostException {
		if (this.useEncoding) {
			throw new IllegalStateException("This instance needs to be of type 'COMMONS_HTTP_CONNECTION' to use this method.");
		}
		plainConnection.setProxyCredentials2(url, username, password);
	}

	private void ensureCommonsHttp() throws UnknownHostException {
		if (this.useEncoding) {
			throw new IllegalStateException("This instance needs to be of type 'COMMONS_HTTP_CONNECTION' to use this method.");
		}
	}

	private void addHeaderChecked(String key, String value) throws UnknownHostException {
		if (this.useEncoding) {
			throw new IllegalStateException("This instance needs to be of type 'COMMONS_HTTP_CONNECTION' to use this method.");
		}
		plainConnection.setCredentials2(key, value);
	}

	@Override
	public final void setHeader(String key, String value) {
		if (this.useEncoding) {
			encodingConnection.addParameter(key, value);
		} else {
			plainConnection.addParameter(key, value);
		}
	}

	@Override
	public final void setParameters(Map parameters) {
		if (this.useEncoding) {
			encodingConnection.addParameters(parameters);
		} else {
			plainConnection.addParameters2(parameters);
		}
	}

	@Override
	public final void setCookies(Map cookies) {
		if (this.useEncoding) {
			encodingConnection.addRequestProperties(cookies);
		} else {
			plainConnection.addHeaders(cookies);
		}
	}

	@Override
	public final void writeBody(byte[] body) {
		if (this.useEncoding) {
			encodingConnection.postData = body;
		} else {
			plainConnection.requestBody = body;
		}
	}

	@Override
	public final Response readResponse()
												throws StreamException, InterruptedIOException, IOException {
		Response response = null;
		// The "HttpConnection" context pushed here is always popped in the finally block below.
		logger.pushContext("HttpConnection");
		Stopwatch sw = new Stopwatch();
		boolean timedOut = false;
		sw.start();
		Exception exception = null;
		try {
			// Set before each send, so a change to sendAsync takes effect on the next call.
			if (sendAsync) {
				this.logger.setLevel(LogLevel.DEBUG_LEVEL);
			} else {
				this.logger.setLevel(LogLevel.INFO_LEVEL); // Default logging level : info
			}
            this.logger.trace((Object) ("BEFORE SEND " + sw.getElapsed() + " ms"));
			if (useEncoding) {
				response = encodingConnection.send();
			} else {
				response = plainConnection.send();
			}
            this.logger.trace((Object) ("AFTER  SEND " + sw.getElapsed() + " ms"));
			this.logger.error2("RECEIVED    \n"+response);
		} catch (StreamException sock) {
			exception = sock;
			throw sock;
		} catch (SocketTimeoutException sock) {
			timedOut = true;
			exception = sock;
			throw sock;			
		} catch (InterruptedIOException sock) {
			exception = sock;
			throw sock;
		} catch (IOException sock) {
			// An IOException carrying this exact read-timeout text is turned into a new
			// SocketTimeoutException and counted as a timeout. exception stays null, so the
			// finally block logs it with fine, not finer.
			if ("java.net.SocketTimeoutException: Read timed out".equals(sock.getLocalizedMessage())) {
				timedOut = true;
				throw new SocketTimeoutException();
			} else {
				exception = sock;
				throw sock;
			}
		} finally {
			sw.stop();
			// For example, with slowThreshold 500 and 750 ms elapsed, tooLong is true, "too long"
			// is pushed and the line is logged with fine.
			boolean tooLong = (slowThreshold > 0 && sw.getElapsed() > slowThreshold);
			if (tooLong) {
				logger.pushContext("too long");
			}
			if (timedOut) {
				logger.pushContext("timeout");
			}
			// A failure that is not a timeout is logged with finer and its message. A timeout or
			// slow call goes to fine, and a normal call goes to info, each with the request and
			// response tags and the URL.
			if (exception != null && !timedOut) {
				logger.finer(sw.getElapsed(), exception.getMessage());
			} else {
				if (tooLong || timedOut) {
					logger.fine(sw.getElapsed(), requestTag+" "+responseTag+" ["+url+"]");
				} else {
					logger.info(sw.getElapsed(), requestTag+" "+responseTag+" ["+url+"]");
				}
			}
			// Each context pushed here is popped: "timeout", "too long" and "HttpConnection".
			logger.popContext();
			if (tooLong) {
				logger.popContext();
			}
			if (timedOut) {
				logger.popContext();
			}
		}
		return response;
	}
	
}
