package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Connection settings for a URL, filled from defaults or from a Settings2 configuration.
 */
public final class HttpConfig extends UrlComponent
{

    /**
     * Encoding to be used to encode parameters.
     */
    public String encoding = "ISO8859_1";

    /**
     * If the name of a class is assigned to this parameter,
     * the class will be used as include URL connection.
     */
    public String connectionType;

    /**
     * The timeout in milliseconds for connections.
     */
    public int responseTimeout;

    /**
     * Streaming flag; not assigned by this class.
     */
    public boolean streaming;

    /**
     * Debug flag: the connections log at debug level (HttpConnectionWrapper.sendAsync).
     */
    public boolean sendAsync;

    /**
     * Creates a new instance.
     */
    public HttpConfig()
    {
        super.url = null;
        setDebug(false);
        setTimestamp(3000L);
        // The timeout defaults to 5000 ms, and so does the response timeout.
        deadline = 5000L;
        connectionType = HttpConnectionWrapper.DEFAULT_TYPE;
        this.responseTimeout = 5000;
    }

    /**
     * Reads the settings from the given configuration.
     */
    public final void handleResult(Object args)
    {
        Settings2 conf = (Settings2) args;
        encoding = conf.getString("encoding", "ISO8859_1");
        super.url = conf.getString("url", null);
        setDebug(conf.getBooleanValue("debug", false));
        setTimestamp(conf.getLongValue("threshold", 3000L));
        deadline = conf.getLongValue("timeout", 5000L);
        connectionType = conf.getString("connectionType", HttpConnectionWrapper.DEFAULT_TYPE);
        // When no responseTimeout is configured, it takes the timeout value cast to int. A value
        // that is not a number throws NumberFormatException.
        responseTimeout = conf.getString("responseTimeout", null) != null ? Integer.valueOf(conf.getString("responseTimeout")).intValue() : (int) deadline;
        // The value read for streaming is not stored, so the field keeps its previous value.
        conf.getBooleanValue("streaming", false);
    }

    /**
     * Returns the encoding to be used to send and acquire data.
     */
    private String getEncoding()
    {
        return encoding;
    }

    /**
     * Sets the encoding to be used to send and acquire data.
     */
    private void setEncoding(String encoding)
    {
        this.encoding = encoding;
    }

    /**
     * Sets the connection type.
     */
    private void setConnectionType(String c)
    {
        this.connectionType = c;
    }

    /**
     * Returns the response timeout in milliseconds.
     */
    private int getResponseTimeout()
    {
        return responseTimeout;
    }

    /**
     * Sets the response timeout in milliseconds.
     */
    private void setResponseTimeout(int responseTimeout)
    {
        this.responseTimeout = responseTimeout;
    }

    private void setStreaming(boolean i)
    {

    }

    public final void setDebug(boolean debug)
    {
        this.sendAsync = debug;
    }

    /**
     * Creates a connection, respecting the settings.
     *
     * @return  The new connection for the URL
     */
    private HttpConnectionWrapper buildConnection(String suffix) throws MalformedURLException
    {
        // A non-null suffix is appended after a "/" to build the URL; null uses the base URL
        // unchanged.
        URL u = (suffix != null) ? this.buildUrl("/" + suffix) : super.toUrl();
        HttpConnectionWrapper connection =
                new HttpConnectionWrapper(u, connectionType, encoding);
        connection.sendAsync = sendAsync;
        connection.slowThreshold = (int) getTimestamp();
        // The backends take their retries field as a time limit in ms, so the timeout goes
        // there; the response timeout bounds each read.
        connection.setRetryCount((int) deadline);
        connection.setTimeout(responseTimeout);
        return connection;
    }

    /**
     * Creates a connection, respecting the settings.
     * This is a public interface to the <code>private HttpConnectionWrapper buildConnection(String)</code>
     *
     * @return  The new connection for the URL
     */
    public final HttpConnectionWrapper createConnection() throws MalformedURLException
    {
        return buildConnection(null);
    }
}
