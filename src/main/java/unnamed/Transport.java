/*
 * Declares a client connection to a remote host: settings such as port, security, timeout,
 * retries, buffer size, headers, parameters and cookies, then connecting, sending a request,
 * writing a body and reading a Response.
 */
package unnamed;

public interface Transport {

    public int getPort ();

    public void setPort (int port);

    public java.net.URL getUrl ();

    public void setSecure (boolean secure);

    public void setTimeout (int milli);

    public void setRetryCount (int count);

    public void setBufferSize (int size);

    public void connectTo (String domain, int port);

    public void sendRequest (Request2 request);

    public void setHeaders (java.util.List headers);

    public void resolveHost (
            String domain, String host, String ipAddress) throws java.net.UnknownHostException;

    public void setHeader (String name, String value);

    public void setParameters (java.util.Map params);

    public void setCookies (java.util.Map cookies);

    public void writeBody (byte[] data);

    /**
     * Reading may throw StreamException or an interrupted I/O error.
     */
    public Response readResponse () throws      StreamException, java.io.InterruptedIOException, java.io.IOException;

}
