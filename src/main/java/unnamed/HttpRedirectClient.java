/*
 * Sends one HTTP GET or POST through Apache Commons HttpClient 3 and follows redirects by sending
 * again. Callers set parameters, headers, cookies, credentials, timeout and an optional proxy,
 * then call send. Each send builds a fresh client and state from those fields, runs the method
 * held in httpMethod, and then either builds a Response or, for 301, 302, 303 or 307, rewrites
 * url, method and parameters and calls send recursively. Cookies come in as Request2 wrappers, are
 * stored as library cookies, and go back out as wrappers on the Response. Unless streaming is on,
 * the connection is released before send returns.
 */
package unnamed;

import java.io.IOException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HeaderElement;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.HttpVersion;
import org.apache.commons.httpclient.NTCredentials;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpClientParams;

/**
 * Sends out HTTP get and post requests. Supports redirection, cookies,
 * timeouts, and authentication with proxy and server.
 */
public final class HttpRedirectClient extends HttpRequest2 {

    static {
        // Runs once when the class loads, so every client logs through SimpleLog and the
        // HttpClient package reports errors only, unless enableHttpLogging later raises the
        // levels.
        System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
        System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.commons.httpclient", "error");
    }

    /**
     * Raises logging through system properties: wire-level debug output of full requests and
     * responses, and info for the HttpClient package. With false it does nothing and does not
     * lower levels set earlier.
     */
    private static void enableHttpLogging(final boolean enableDebug) {
        if (enableDebug) {
            System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
            // DEBUG: Displays complete HTTP sent and received including header and bodies
            System.setProperty("org.apache.commons.logging.simplelog.log.httpclient.wire", "debug");
            System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.commons.httpclient", "info");
        }

    }

    /**
     * Holds library Cookie objects, not Request2 wrappers; addCookie unwraps each one, and send
     * loads them into a fresh HttpState for every request, including each redirect hop.
     */
    public List cookies;
    /**
     * Proxy credentials apply to any host, port and realm, and they are kept across redirects.
     */
    public Credentials proxyCredentials;
    /**
     * Server credentials are scoped in send to the current URL's host; handleRedirect sets this to
     * null when a redirect leaves the origin.
     */
    public Credentials serverCredentials;
    /**
     * Read timeout in milliseconds, passed to setSoTimeout; as with java.net sockets, 0 means no
     * limit.
     */
    public int timeout = 0;
    /**
     * When true, send leaves the connection open and the Response carries the body as a stream for
     * the caller to read.
     */
    public boolean streamResponse;
    /**
     * Request headers, name to value, added to every request and redirect hop; send casts keys and
     * values to String.
     */
    public Map headers2;
    /**
     * Raw POST body; when set, it is turned into a String with the platform default charset. Null
     * sends only the form parameters.
     */
    public byte[] requestBody = null;
    /**
     * Socket receive buffer size for the connection manager; 0 or less keeps the library default.
     */
    public int bufferSize = 0;

    /**
     * Method of the request in flight, shared by send, handleResponse, buildResponse,
     * handleRedirect and releaseConnection; null once released.
     */
    private HttpMethodBase httpMethod;
    /**
     * Current redirect depth: handleRedirect raises it around each nested send and lowers it
     * afterwards, so it is back to 0 when the outer send returns.
     */
    private int redirectCount;


    /**
     * Creates requester for given URL.
     *
     * @param url The url to connect to
     */
    public HttpRedirectClient(final URL url) {
        this(url, false);
    }

    /**
     * Creates requester for given URL.
     *
     * @param url            The url to connect to
     * @param streamResponse If true, the response body is returned as a stream and the connection is kept open
     */
    public HttpRedirectClient(final URL url, final boolean streamResponse) {
        super(url);
        this.cookies = new ArrayList();
        this.streamResponse = streamResponse;
        headers2 = new ProviderRegistry();
    }

    /**
     * Adds the cookie held by the given wrapper.
     */
    public final void addCookie(final Request2 cookie) {
        // Stores the library cookie taken from the wrapper, because send casts every list element
        // to Cookie.
        this.cookies.add(cookie.getCookie());
    }

    /**
     * Adds the cookies held by the given wrappers.
     */
    public final void addCookies(final List cookies) {
        // A null list is ignored; every element must be a Request2 or the cast fails.
        if (cookies != null) {
            final Iterator iterator = cookies.iterator();
            while (iterator.hasNext()) {
                final Request2 cookie = (Request2) iterator.next();
                addCookie(cookie);
            }
        }
    }

    /**
     * Adds request parameter
     *
     * @param name  The name of the parameter
     * @param value The value of the parameter
     */
    public final void addParameter(final String name, final String value) {
        // The inherited headers list holds request parameters as NameValuePairs: send uses it as
        // the POST form body or the GET query string, and toString appends it to the URL.
        headers.add(new NameValuePair(name, value));
    }

    public final void addParameters2(final Map map) {
        // Keys and values must be Strings; a null map throws here, unlike addHeaders.
        final Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            final String key = (String) iterator.next();
            addParameter(key, (String) map.get(key));
        }
    }

    public final void addHeaders(Map map) {
        if (map == null) {
            return;
        }
        // A later value for the same name replaces an earlier one.
        for (Object key : map.keySet()) {
            headers2.put(key, map.get(key));
        }
    }

    public final void setRequestBody2(byte[] requestBody) {
        this.requestBody = requestBody;
    }

    public final void setProxyCredentials2(final String domain, final String userName, final String password) throws UnknownHostException {
        // NT credentials need the workstation name, looked up here from the local host, which can
        // throw UnknownHostException.
        this.proxyCredentials = new NTCredentials(userName, password, getLocalHostName(), domain);
    }

    private void setNtCredentials(final String domain, final String userName, final String password) throws UnknownHostException {
        this.serverCredentials = new NTCredentials(userName, password, getLocalHostName(), domain);
    }

    /**
     * Sets user name and password credentials for the server.
     */
    public final void setCredentials2(final String username, final String password) throws UnknownHostException {
        this.serverCredentials = new UsernamePasswordCredentials(username, password);
    }

    /**
     * Sets timeout in ms
     *
     * @param timeout The millisecond timeout value
     */
    public final void setTimeout(final int timeout) {
        this.timeout = timeout;
    }

    /**
     * Executes the HTTP request with the parameters set
     *
     * @return The {@link Response}
     * @throws IOException If connection fails
     */
    @Override
    public final Response send() throws IOException {
        // A new client and state are built on every call, so only this object's fields carry over
        // between requests and redirect hops.
        final HttpClient client = new HttpClient();
        client.getParams().setConnectionManagerTimeout(retries);
        client.getParams().setSoTimeout(timeout);
        if (bufferSize > 0) {
            client.getHttpConnectionManager().getParams().setReceiveBufferSize(bufferSize);
        }
        // host and port are inherited; when host is set, the request goes through that proxy.
        if (host != null) {
            client.getHostConfiguration().setProxy(host, port);
        }

        // The library updates this same state from the response, and the code reads it back after
        // execution.
        final HttpState state = new HttpState();
        final Iterator iterator = cookies.iterator();
        while (iterator.hasNext()) {
            Cookie cookie = (Cookie) iterator.next();
            state.addCookie(cookie);
        }
        client.setState(state);

        if (proxyCredentials != null) {
            // Preemptive mode sends credentials with the first request instead of waiting for a
            // challenge.
            client.getParams().setAuthenticationPreemptive(true);
            client.getState().setProxyCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT, AuthScope.ANY_REALM), proxyCredentials);
        }

        if (serverCredentials != null) {
            client.getParams().setAuthenticationPreemptive(true);
            client.getState().setCredentials(new AuthScope(url.getHost(), AuthScope.ANY_PORT, AuthScope.ANY_REALM), serverCredentials);
        }

        // Copies the parameter list into the array form the method classes take; index is the next
        // free slot.
        final NameValuePair[] parameters = new NameValuePair[headers.size()];
        int index = 0;
        final Iterator iterator1 = headers.iterator();
        while (iterator1.hasNext()) {
            final NameValuePair parameter = (NameValuePair) iterator1.next();
            parameters[index] = parameter;
            index++;
        }
        httpMethod = null;
        // method is an inherited code: 1 sends POST and 2 sends GET.
        switch (method) {

            case 1: // POST
                httpMethod = new PostMethod(url.toString());
                ((PostMethod) httpMethod).addParameters(parameters);
                if (requestBody != null) {
                    ((PostMethod) httpMethod).setRequestBody(new String(requestBody));
                }
                break;
            case 2: // GET
                httpMethod = new GetMethod(url.toString());
                // The GET query string is built from the parameters and replaces any query in url;
                // handleRedirect therefore copies a redirect target's query into the parameter
                // list.
                httpMethod.setQueryString(parameters);
                break;
        }

        httpMethod.getParams().setVersion(HttpVersion.HTTP_1_1);

        // Headers are added after the method is chosen, so they apply to POST and GET alike.
        for (Object o : headers2.keySet()) {
            String key = (String) o;
            String value = (String) headers2.get(key);
            httpMethod.addRequestHeader(key, value);
        }

        try {
            final int responseCode = client.executeMethod(httpMethod);
            // The state now holds the cookies that were sent plus any set by the response; each is
            // wrapped as a Request2 for the Response.
            final Cookie[] cookies = state.getCookies();
            final List cookies2 = new ArrayList(cookies.length);
            for (int i = 0; i < cookies.length; i++) {
                final Cookie cookie = cookies[i];
                final Request2 cookieMap = new Request2(cookie);
                cookies2.add(cookieMap);
            }
            return handleResponse(responseCode, cookies2);
        } catch (ConnectTimeoutException e) {
            // Connect timeouts surface as RequestTimeoutException, protocol errors become a plain
            // IOException carrying only the message, and other IOExceptions pass through
            // unchanged.
            throw new RequestTimeoutException();
        } catch (HttpException e) {
            throw new IOException(e.getMessage());
        } finally {
            // A streamed body needs the connection open, so release is left to the caller. After a
            // redirect, the nested send has already released and cleared httpMethod, so this call
            // does nothing.
            if (!streamResponse) {
                releaseConnection();
            }
        }
    }

    private void releaseConnection() {
        // Clearing the field makes a second call do nothing.
        if (httpMethod != null) {
            httpMethod.releaseConnection();
            httpMethod = null;
        }
    }

    private Response handleResponse(final int responseCode, final List cookies)
            throws IOException {
        // For a redirect status the state's cookies are not passed on; the final Response carries
        // those of the last hop.
        if (isRedirectStatus(responseCode)) {
            return handleRedirect(responseCode, httpMethod);
        } else {
            return buildResponse(responseCode, cookies);
        }
    }

    /**
     * Copies response headers into a map by name. If a name repeats, the last value wins, and
     * lookups in the map are case-sensitive.
     */
    private static Map extractHeaders(final HttpMethodBase httpMethod) {
        final Header[] headers = httpMethod.getResponseHeaders();
        final Map result = new HashMap();
        for (int i = 0; i < headers.length; i++) {
            final Header header = headers[i];
            result.put(header.getName(), header.getValue());
        }
        return result;
    }

    private Response buildResponse(final int responseCode, final List cookies) throws IOException {
        // The body is read here while the connection is still open; send releases it only after
        // this returns.
        if (streamResponse) {
            return new Response(responseCode, httpMethod.getResponseBodyAsStream(), cookies, extractHeaders(httpMethod));
        } else {
            return new Response(responseCode, httpMethod.getResponseBodyAsString(), cookies, extractHeaders(httpMethod));
        }
    }

    /**
     * Follows a redirect by rewriting this instance's URL, method and parameters, then calling
     * send again. The number of hops is bounded by the library's configured maximum redirects.
     */
    private Response handleRedirect(final int responseCode, final HttpMethodBase httpMethod)
            throws IOException {
        final Response result;
        final Header locationHeader = httpMethod.getResponseHeader("location");
        if (locationHeader != null) {
            // Frees the redirect response's connection before the next request is built.
            releaseConnection();
            // The limit comes from a fresh HttpClientParams, with 100 as the fallback when it
            // holds none. With 100, redirectCount is 100 on the 101st nested redirect, and that
            // hop throws.
            if (redirectCount >= new HttpClientParams().getIntParameter(HttpClientParams.MAX_REDIRECTS, 100)) {
                throw new IOException("Maximum number of redirects exceeded");
            }
            // 301 and 307 keep the method, while 302 and 303 switch to GET for good on this
            // instance. A POST answered with 303 is sent again as GET with its form parameters in
            // the query string, unless the new URL has a query of its own.
            if (responseCode != HttpStatus.SC_MOVED_PERMANENTLY && responseCode != HttpStatus.SC_TEMPORARY_REDIRECT) {
                method = 2;   // other redirects are followed with GET
            }
            // Cookies from the redirect response are parsed by hand and added for the next
            // request. Attribute names are matched in any case and other attributes are skipped;
            // without a domain or path the cookie belongs to this host, path "/".
            if (httpMethod.getResponseHeader("Set-Cookie") != null) {
                // Each element of the header is one cookie: its name and value come from the
                // element, its attributes from the element's parameters.
                Header setCookieHeader = httpMethod.getResponseHeader("Set-Cookie");
                final HeaderElement[] elements = setCookieHeader.getElements();
                for (int i = 0; i < elements.length; i++) {
                    final HeaderElement headerElement = elements[i];
                    String name = headerElement.getName();
                    String domain = null;
                    String value = headerElement.getValue();
                    String path = null;
                    Date expires = null;
                    boolean secure = false;
                    final NameValuePair[] parameters = headerElement.getParameters();
                    for (int j = 0; parameters != null && j < parameters.length; j++) {
                        final NameValuePair nv = parameters[j];
                        if (nv.getName().equalsIgnoreCase("domain")) {
                            domain = nv.getValue();
                        } else if (nv.getName().equalsIgnoreCase("expires")) {
                            try {
                                // SimpleDateFormat here uses the default locale's pattern. A date
                                // it cannot read is reported, and the cookie is kept with no
                                // expiry.
                                expires = new SimpleDateFormat().parse(nv.getValue());
                            } catch (ParseException e) {
                                System.err.println("Could not parse expires Set-Cookie parameter: " + nv.getValue());
                            }
                        } else if (nv.getName().equalsIgnoreCase("secure")) {
                            // The attribute's presence alone sets the flag, whatever its value.
                            secure = true;
                        } else if (nv.getName().equalsIgnoreCase("path")) {
                            path = nv.getValue();
                        }
                    }
                    if (domain == null) {
                        domain = url.getHost();
                    }
                    if (path == null) {
                        path = "/";
                    }
                    final Cookie cookie = new Cookie(domain, name, value, path, expires, secure);
                    final Request2 cookieMap = new Request2(cookie);
                    // The cookie joins this instance's list, so it is sent with the next hop and
                    // any later send.
                    addCookie(cookieMap);
                }
            }

            final URL previousUrl = url;
            url = new URL(previousUrl, locationHeader.getValue());
            // send scopes server credentials to the current host, so keeping them after a move to
            // another origin would offer them to the new host.
            if (!isSameOrigin(previousUrl, url)) {
                serverCredentials = null;
            }

            if (url.getQuery() != null) {
                // The target's query is split on & and = and replaces the parameters; without a
                // query, the old parameters are kept.
                final Map query = MapTextUtils.parseMap(url.getQuery(), "&", "=");
                headers.clear();
                for (final Iterator names = query.keySet().iterator(); names.hasNext();) {
                    String name = (String) names.next();
                    addParameter(name, (String) query.get(name));
                }
            }
            // The counter is raised only around the nested send and is lowered in finally, even
            // when that send throws.
            redirectCount++;
            try {
                result = send();
            } finally {
                redirectCount--;
            }
        } else {
            // A redirect without a Location yields a synthetic 500 with null cookies and headers
            // instead of an exception.
            result = new Response(HttpStatus.SC_INTERNAL_SERVER_ERROR, "Internal Server Error", null, null);
        }

        return result;
    }

    private static boolean isSameOrigin(final URL first, final URL second) {
        final int firstPort = first.getPort() == -1 ? first.getDefaultPort() : first.getPort();
        final int secondPort = second.getPort() == -1 ? second.getDefaultPort() : second.getPort();
        return first.getProtocol().equalsIgnoreCase(second.getProtocol())
                && first.getHost().equalsIgnoreCase(second.getHost())
                && firstPort == secondPort;
    }

    private static boolean isRedirectStatus(final int responseCode) {
        // Only 301, 302, 303 and 307 are followed; any other status, including 304, builds a
        // normal Response.
        switch (responseCode) {
            case HttpStatus.SC_MOVED_PERMANENTLY:
            case HttpStatus.SC_MOVED_TEMPORARILY:
            case HttpStatus.SC_SEE_OTHER:
            case HttpStatus.SC_TEMPORARY_REDIRECT:
                return true;
            default:
                return false;
        }
    }

    private static void runDemo() throws IOException {
        // Turns on wire logging, sends through a proxy with NT proxy credentials, and prints the
        // body.
        enableHttpLogging(true);

        final HttpRedirectClient request = new HttpRedirectClient(new URL("http://www.wikipedia.com/wiki/URL_redirection"));
        request.setEndpoint("proxy.example", 8080);
        request.setProxyCredentials2("DOMAIN", "USERNAME", "PASSWORD");

        final Response res = request.send();
        System.out.println("res.getBody() = [" + res.getText() + "]");
    }

    /**
     * @return The URL as string, with the query string appended.
     */
    @Override
    public final String toString() {
        // Starts from the superclass string and appends the parameters as ?a=1&b=2; names and
        // values go in as they are, without URL encoding.
        final StringBuffer stringBuffer = new StringBuffer(super.toString());
        boolean first = true;
        final Iterator iterator = headers.iterator();
        while (iterator.hasNext()) {
            final NameValuePair body = (NameValuePair) iterator.next();
            if (first) {
                stringBuffer.append("?");
                first = false;
            } else {
                stringBuffer.append("&");
            }
            stringBuffer.append(body.getName()).append("=").append(body.getValue());
        }
        return stringBuffer.toString();
    }

}
