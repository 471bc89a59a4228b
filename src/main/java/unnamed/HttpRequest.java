/*
 * Sends one HTTP request per send() call on a background RequestThread and waits for it, with an
 * optional limit taken from the inherited retries field in milliseconds. The request combines
 * inherited url, method, headers and proxy fields with the credentials, raw body, connection
 * properties and hostname verifier set here. The worker sets JVM-wide proxy properties and opens
 * an HttpURLConnection. For POST it writes the body and the encoded parameters; for GET it appends
 * them as a query string. It then stores a Response, an error and a progress state, which send()
 * and getState() read. With keepConnection the worker and its connection outlive send(), so
 * disconnect() must be called before the next send().
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public class HttpRequest extends HttpRequest2 {

    /**
     * Values of RequestThread.state: IDLE also when no worker is held, WRITING and READING only
     * during doPost, DONE after run ends without an exception.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_WRITING = 1;
    public static final int STATE_READING = 2;
    public static final int STATE_DONE = 3;

    /**
     * When true, send() keeps the worker, and doPost returns a Response on the open input stream
     * instead of reading the body and disconnecting.
     */
    public boolean keepConnection;

	/**
	 * Server credentials for the Authorization header, used only when both are non-empty; the
	 * inherited user and password go to Proxy-Authorization instead.
	 */
	public String username;
	public String password2;
	/**
	 * Raw bytes written before the encoded parameters in a POST; null skips them. The array is
	 * stored as given, so its contents at send() time are what gets written.
	 */
	public byte[] postData;
	
	/**
	 * Worker of the running or last kept request; while non-null, send() refuses to start another.
	 * send() clears it unless keepConnection is set, and disconnect() always clears it.
	 */
	private RequestThread thread;
	
	/**
	 * Copied onto the connection in doPost with keys and values cast to String, so any other type
	 * fails with ClassCastException inside the worker.
	 */
	public Map requestProperties;
	
	/**
	 * Applied only to HTTPS connections and only when non-null.
	 */
	private HostnameVerifier hostnameVerifier = null;
		
	public HttpRequest(URL url, boolean _keepConnection)
	{
		super(url);
		thread = null;
		postData = null;
		keepConnection = _keepConnection;
		requestProperties = new ProviderRegistry();
		hostnameVerifier = null;
	}
	
	public HttpRequest(URL url)
	{
		this(url, false);
	}
	
	// method: 1 = POST, 2 = GET
	public HttpRequest(URL url, int method, boolean keepAlive)
	{
		this(url, keepAlive);
		
		// Method 2 is rejected here before the range check, so of the two listed values only 1 is
		// ever stored; any other value ends in IllegalArgumentException.
		if(2 == method)
		{
			throw new IllegalAccessError("Method GET not yet implemented! Use POST");
		}
		
		if((1 == method) || (2 == method))
		{
			this.method = method;
			return;
		}

		throw new IllegalArgumentException("Method not supported: (" + method + ")");
	}
	
	public HttpRequest(URL url, int method)
	{
		this(url, method, false);
	}
	
	public final void addParameter(String name, String value)
	{
		headers.add(new TaggedPair(name, value));
	}
	
	/**
	 * Keys and values go through String.valueOf, so a null becomes the text "null"; order follows
	 * the map's key iteration, and a null map adds nothing.
	 */
	public final void addParameters(Map newHeaders)
	{
		if(newHeaders == null) return;
		
		Iterator itr = newHeaders.keySet().iterator();
		
		Object key, value;
		
		while(itr.hasNext())
		{
			key = itr.next();
			value = newHeaders.get(key);
			headers.add(new TaggedPair(String.valueOf(key), String.valueOf(value)));
		}
	}
	
	/**
	 * Merges with Map.put, so a key already present takes the new value; a null map is ignored.
	 */
	public final void addRequestProperties(Map _requestProperties)
	{
		if(_requestProperties == null) return;
		
		Iterator itr = _requestProperties.keySet().iterator();
		
		Object key, value;
		
		while(itr.hasNext())
		{
			key = itr.next();
			value = _requestProperties.get(key);
			requestProperties.put(key, value);
		}		
	}
	
	public final void setPostData(byte[] data)
	{
		postData = data;
	}

	public final void setCredentials(String username, String password)
	{
		this.username = username;
		this.password2 = password;
	}

	public final void setHostnameVerifier2(HostnameVerifier hostnameVerifier) 
	{
		this.hostnameVerifier = hostnameVerifier;
	}
	
	public RequestThread createThread()
	{
		return new RequestThread();
	}
	
	/**
	 * Starts a fresh worker, waits for it and turns its outcome into the result or an exception;
	 * join makes the worker's response, error and state visible to this thread.
	 */
	@Override
	public final Response send() throws RequestTimeoutException, InterruptedIOException, IOException
	{
		try 
		{
			long start = System.currentTimeMillis();
			// Zero or less waits without limit.
			long timeout = retries;
			
			// A held worker means an earlier kept request was not disconnected; this stops a
			// second worker from replacing it.
			if(null != thread)
			{
				throw new NullPointerException("Connection not closed yet!");
			}
		
			thread = createThread();
			thread.start();
			
			if(timeout > 0)
			{
				thread.join(timeout);
				
				long etimeout;
				// Elapsed time at or past the limit counts as a timeout even if the worker just
				// finished. Example: limit 5000, join returns after 5003 ms, etimeout is -3, the
				// worker is interrupted and the message reports 3ms.
				if((etimeout = (timeout - (System.currentTimeMillis() - start))) <= 0)
				{
					thread.interrupt();
					throw new RequestTimeoutException(
						"Timeout occured. Timeout Default: " + retries + 
						"ms, Exceeded time: " + 
						((etimeout < 0)? -(etimeout) : etimeout) + "ms.");
				}
			}
			else
			{
				thread.join();
			}
			
			// A worker failure takes precedence and is passed on only as its toString text inside
			// an IOException.
			if(null != thread.error)
			{
				throw new IOException("Exception occured in send: " + thread.error.toString());
			}

			if(STATE_DONE != thread.state)
			{
				throw new InterruptedIOException("Communication Not Finished");
			}
			return thread.response;			
		} 
		catch (InterruptedException e) 
		{
			// An interrupt while waiting in join is rethrown unchecked.
			throw new IllegalStateException(e.toString());
		}
		finally
		{	 
            // Runs on every exit path; with keepConnection the worker stays, so getState() keeps
            // reporting it and the next send() fails until disconnect().
            if(!keepConnection) 
            {
                thread = null;
            }
		}
	}
	
	/**
	 * Closes the worker's connection and drops the worker, which returns getState() to STATE_IDLE
	 * and allows another send(); with no worker held it does nothing.
	 */
	public final void disconnect()
	{
		if(null != thread)
		{
			thread.disconnect();
			thread = null;
		}
	}
	
	public final int getState()
	{
		if(null == thread)
		{
			return STATE_IDLE;
		}
		return thread.state;
	}

	
	/**
	 * Sets the http and https proxy properties when host is non-empty and port non-zero, and
	 * otherwise removes all six. These are system properties, so they apply to every connection
	 * opened in the same JVM.
	 */
	private void applyProxySettings() 
	{
		if((null != host) && (!host.equals("")) && (port != 0))
		{
			String prt = String.valueOf(port);
						
	    	System.setProperty("http.proxyHost", host);
	    	System.setProperty("http.proxyPort", prt);
	    	System.setProperty("http.proxySet", "true");

	    	System.setProperty("https.proxyHost", host);
	    	System.setProperty("https.proxyPort", prt);
	    	System.setProperty("https.proxySet", "true");
	    	
	    	return;
		}
		
		clearProxySettings();
	}
	
	private static void clearProxySettings()
	{
		Properties properties = System.getProperties();
		properties.remove("http.proxyHost");
		properties.remove("http.proxyPort");
		properties.remove("http.proxySet");
		properties.remove("https.proxyHost");
		properties.remove("https.proxyPort");
		properties.remove("https.proxySet");
	}
	
	/**
	 * Writes the encoded parameters and closes the stream even when there are none, in which case
	 * zero bytes are written.
	 */
	public void writeParameters(URLConnection connection) throws IOException
	{
		String parameters = encodeParameters();
		
		OutputStream outs = connection.getOutputStream();
		
		try
		{
			// Parameters are sent as name=value pairs joined by '&'; a value's '%', '&', '=' and '+'
			// are percent-encoded.
			outs.write(StringUtils.toBytes(parameters));
		} 
		finally 
		{
			outs.close();
		}
	}
	
	/**
	 * Loads the whole body into memory and decodes it with the charset from getCharset, UTF-8 by
	 * default.
	 */
	public final String readResponse(HttpURLConnection connection) throws IOException
	{
		StringBuffer buf = new StringBuffer(Constants2.BUFFER_SIZE);
		byte[] b = new byte[Constants2.BUFFER_SIZE];
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(Constants2.BUFFER_SIZE);
		
		int nread = 0;
		InputStream ins = connection.getInputStream(); 
		try
		{
			while((nread = ins.read(b, 0, b.length)) != -1)
			{
				// The bytes are collected first and decoded once, so multi-byte characters stay whole.
				bytes.write(b, 0, nread);
			}	
			buf.append(new String(bytes.toByteArray(), getCharset(connection)));
		}
		finally
		{
			ins.close();
		}
		
		return buf.toString();
	}
	
	/**
	 * '%' is replaced first so the '%' added by later replacements isn't escaped again; keys are
	 * written unchanged. Example: (a, x&y) and (b, 1+1) give a=x%26y&b=1%2B1.
	 */
	public final String encodeParameters()
	{
		Iterator itr = headers.iterator();
		
		StringWriter writer = new StringWriter();

		TaggedPair v = null;

		while(itr.hasNext())
		{
			v = (TaggedPair)itr.next();
			
			// Nothing precedes the first pair; each later pair starts with '&'.
			if(!writer.toString().equals(""))
			{
				writer.write("&");
			}
							
			writer.write(v.key+"="+String.valueOf(v.value).replace("%", "%25").replace("&", "%26").replace("=", "%3D").replace("+", "%2B"));
		}
		
		return writer.toString();		
	}
	
	/**
	 * Sets a Basic Authorization header from username:password2 through Base64Stream.encodeBasic,
	 * only when neither is empty per StringUtils.isEmpty.
	 */
	private void applyAuthorization(HttpURLConnection connection)
	{
		if(!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password2))
		{
			String auth = Base64Stream.encodeBasic(username + ":" + password2);
			connection.setRequestProperty("Authorization", "Basic " + auth);
		}		
	}

	/**
	 * Performs one exchange and keeps its outcome in public fields; run stores any Exception in
	 * error instead of throwing it, for send() to report.
	 */
	protected class RequestThread extends Thread implements Runnable
	{
		public int state;
		public Response response = null;
		public Exception error = null;
		public HttpURLConnection connection = null;
		
		public final HttpRequest request;
		
		public RequestThread()
		{
			request = HttpRequest.this;
			state = STATE_IDLE;
		}
		
		/**
		 * Disconnects when the worker is finalized, so a connection it still holds is closed.
		 */
		@Override
		public void finalize() throws Throwable
		{
			disconnect();
			super.finalize();
		}
		
		@Override
		public void run() 
		{
			try 
			{
				applyProxy(request);

				// Method 1 runs doPost and 2 runs doGet; any other value yields no response yet
				// still reaches STATE_DONE, so send() returns null.
				switch(request.method)
				{
					case 1:
						response = doPost(request.url);
						break;
					case 2:
						response = doGet(request.url);
						break;
					default: break;
				}
				setState(STATE_DONE);
			} 
			catch (Exception e) 
			{
				// On failure the state stays at the stage reached, so getState() shows where the
				// exchange stopped.
				setError(e);
			}		
		}

		public final Response getResponse()
		{
			return response;
		}
		
		public final Exception getError()
		{
			return error;
		}
		
		public final int getRequestState()
		{
			return state;
		}
		
		private void setResponse(Response _response)
		{
			response = _response;
		}
		
		private void setError(Exception _error)
		{
			error = _error;
		}
		
		public final void setState(int _State)
		{
			state = _State;
		}
		
		/**
		 * The cast fails with ClassCastException for URLs whose handler does not return an
		 * HttpURLConnection, such as file: URLs.
		 */
		public HttpURLConnection openConnection(URL url) throws IOException
		{
			return (HttpURLConnection)url.openConnection();
		}
		
		/**
		 * Sends the raw body, then the encoded parameters, and either wraps the live input stream
		 * or reads the body and disconnects.
		 */
		public Response doPost(URL url) throws Exception
		{
			connection = openConnection(url);
			
			try
			{
	            applyAuthorizationFor(request, connection);
	            applyProxyAuthorization(connection);
				
	            connection.setDoInput(true);
				connection.setDoOutput(true);
				
				if(null != getHostnameVerifier(request) && 
				   connection instanceof HttpsURLConnection)
				{
					((HttpsURLConnection)connection).setHostnameVerifier(
							getHostnameVerifier(request));
				}
				
				// Request properties are applied here, before getOutputStream, because
				// HttpURLConnection rejects property changes once connected.
				setState(STATE_WRITING);

				//set requestProperties
				Iterator itr = request.requestProperties.keySet().iterator();
				Object key, value;
				
				while(itr.hasNext())
				{
					key = itr.next();
					value = request.requestProperties.get(key);
					connection.setRequestProperty((String) key, (String) value);
				}

			    // Parameters are written after this whether or not a raw body exists.
			    if(null != request.postData)
			    {
			    	BufferedOutputStream bos = 
			    		new BufferedOutputStream(connection.getOutputStream());
			    	bos.write(request.postData);
			    	bos.close();
			    }

			    request.writeParameters(connection);
					
				setState(STATE_READING);
				
				// The finally block below leaves the connection open for the returned stream.
				if(keepConnection)
				{
					//user is responsible for closing connection
					return new Response(connection.getResponseCode(), 
							connection.getInputStream(), null, null);
				}
				
				//read the data and disconnect
				String body = request.readResponse(connection);
				return new Response(connection.getResponseCode(), body, null, null);
			}
			finally
			{
				// Runs after the return value is built, so the body and response code are already
				// read before disconnecting.
				if(!keepConnection)
				{
					disconnect();
				}
			}
		}
		
		/**
		 * Uses the inherited user and password, not username and password2, for a Basic
		 * Proxy-Authorization header when both are non-empty.
		 */
		private void applyProxyAuthorization(HttpURLConnection connection)
		{
			if(!StringUtils.isEmpty(request.user) && !StringUtils.isEmpty(request.password))
			{
				String auth = Base64Stream.encodeBasic(request.user + ":" + request.password);
				connection.setRequestProperty("Proxy-Authorization", "Basic " + auth);
			}
		}
		
		private Response doGet(URL url) throws IOException
		{
		    // the connection is opened on the url with the parameters as its query string
	    	String requestUrl = url + "?";
	    	// Example: (q, 1) and (r, 2) give url?q=1&r=2; with no parameters the URL still ends
	    	// in '?'.
	    	requestUrl += encodeParameters();
	
			connection = openConnection(new URL(requestUrl));
			ByteArrayOutputStream baos;
			try
			{
	            applyAuthorizationFor(request, connection);
	            applyProxyAuthorization(connection);
	            
				// Only input is enabled, no body is sent, and this path never sets STATE_WRITING
				// or STATE_READING.
				connection.setDoInput(true);
				if(null != getHostnameVerifier(request) &&
				   connection instanceof HttpsURLConnection) 
				{
					((HttpsURLConnection)connection).setHostnameVerifier(getHostnameVerifier(request));
				}
				
				// read response data
				baos = new ByteArrayOutputStream(Constants2.BUFFER_SIZE);
				try
				{
					InputStream ins = connection.getInputStream();
					try
					{
						byte[] buffer = new byte[Constants2.BUFFER_SIZE];
						int nread = 0;
						while((nread = ins.read(buffer, 0, buffer.length)) != -1)
						{
							baos.write(buffer, 0, nread);
						}
					}
					finally
					{
						ins.close();
					}
				}
				finally
				{
					baos.close();
				}
			} 
			finally 
			{
	            // Disconnects whether reading ended or failed; the charset and response code are
	            // read afterwards.
	            connection.disconnect();
			}
			
			// Unlike doPost, this path reads the whole body regardless of keepConnection.
			String charset = getResponseCharset(request, connection);
			return new Response(connection.getResponseCode(),
					ByteEncoder.decode(baos.toByteArray(), charset), null, null);	
		}
		
		/**
		 * Clearing the field makes repeated calls do nothing.
		 */
		public final void disconnect()
		{
			if(null != connection)
			{
				connection.disconnect();
				connection = null;
			}
		}	
		
	}

	/**
	 * Returns UTF-8 unless the Content-Type contains "charset", then the text 8 characters past
	 * it, the length of "content=" and of "charset=". Example: text/html; charset=ISO-8859-1 finds
	 * charset at 11 and returns from 19, ISO-8859-1.
	 */
	private static String getCharset(HttpURLConnection connection)
	{
		int charsetIndex;
		String charset = "UTF-8";
		
		if(null != connection.getContentType() &&
		   (charsetIndex = connection.getContentType().indexOf("charset")) >= 0)
		{
			charset = connection.getContentType().
				substring(charsetIndex + "content=".length());
		}
		
		return charset;
	}
	
	/**
	 * Appends the parameters to the inherited text as ?k=v&k=v with values not encoded, unlike
	 * encodeParameters.
	 */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer(super.toString());

		Iterator itr = headers.iterator();
		
		boolean first = true;

		TaggedPair v = null;

		while(itr.hasNext())
		{
			v = (TaggedPair)itr.next();
			
			if(first)
			{
				sb.append("?");
				first = false;
			}
			else
			{
				sb.append("&");
			}
			
			sb.append(v.key)
			  .append("=")
			  .append(v.value);
		}
		return sb.toString();
	}

	/**
	 * Static helpers through which RequestThread reaches the request's private proxy,
	 * authorization and verifier members.
	 */
	public static void applyProxy(HttpRequest request)
	{
		request.applyProxySettings();
	}
	
	public static void applyAuthorizationFor(HttpRequest request, HttpURLConnection connection)
	{
		request.applyAuthorization(connection);
	}

	public static HostnameVerifier getHostnameVerifier(HttpRequest request)
	{
		return request.hostnameVerifier;
	}

	/**
	 * Reads only the response's Content-Type, through getCharset.
	 */
	public static String getResponseCharset(HttpRequest request, HttpURLConnection response)
	{
		return getCharset(response);
	}

}
