package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileUploadException;

/**
 * Request view that first consults the values held in RequestBase and then falls back to the HTTP
 * parameters, with plain delegation to HttpServletRequest.
 */
public class ServletRequestAdapter extends RequestBase
{

    /**
     * The request.
     */
    public HttpServletRequest request = null;

    /**
     * Access to the session.
     */
    public SessionWrapper session = null;

    /**
     * Creates a new instance of this class.
     *
     * @param request   The request.
     */
    public ServletRequestAdapter(HttpServletRequest request)
    {
        this.request = request;
    }

    /**
     * Tests whether the speciffied value is in the map.
     */
    public final boolean containsValue(Object value)
    {

        List values = this.getValues();
        // A value counts as present if it is among this object's values or the base map holds it.
        if ((values != null && values.contains(value)) || super.hasValue(value)) {
            return true;
        }

        return false;
    }

    /**
     * Checks if the map holds the object associated with
     * the given key.
     */
    public final boolean containsKey(String key)
    {

        String tmp = getParameter(key);

        // A key is present if either the HTTP parameters or the base map has it.
        if (tmp == null && !super.hasKey(key)) {
            return false;
        }

        return true;
    }

    /**
     * Examines whether the value associated with the given
     * checkbox is "on".
     *
     * @param   key Key of the checkbox in one of the containers
     * @return  true if checked
     */
    public final boolean isChecked(String key)
    {
        return getBooleanValue(key, false, "on");
    }

    /**
     * Examines whether the value associated with the given
     * checkbox is "on".
     *
     * @param   key             Key of the checkbox in one of the containers
     * @param   defaultValue    the value returned when the key is not found
     * @return  true if checked
     */
    public final boolean isChecked(String key, boolean defaultValue)
    {
        return getBooleanValue(key, defaultValue, "on");
    }

    /**
     * Gets a List containing all keys in the map.
     */
    public List getKeys()
    {
        List list = ListUtils.toList(request.getParameterNames());

        // Without a filter every parameter name is returned; with one, the filter's excluded keys
        // are removed.
        if (keyFilter == null) {
            return list;
        }

        return ListUtils.excluding(list, keyFilter.excludedKeys);
    }

    /**
     * Retrieves the session associated with this
     * request and stores it for later usage. If the
     * stored session is no longer valid, it is fetched again.
     */
    public final Options getSession()
    {
        // Keeps the cached wrapper until it becomes invalid, then asks the request for the session
        // again, which may create one.
        if (session == null || !session.isValid()) {
            session = new SessionWrapper(request.getSession());
        }
        return session;
    }

    /**
     * Retrieves the session associated with this
     * request and stores it for later usage, passing
     * the create flag to the request.
     */
    public final Options openSession(boolean create)
    {
        // The create flag only matters when no valid session is cached.
        if (session == null || !session.isValid()) {
            session = new SessionWrapper(request.getSession(create));
        }
        return session;
    }

    /**
     * Delegate to the underlying ServletRequest.
     *
     * @param key   Key for the lookup on the map.
     *
     * @return  Value associated with the key in the enclosing class
     *          or at servlet request. May be <code>null</code>.
     */
    public Object getValue(String key)
    {
        // Values stored in the base map take precedence over request parameters with the same key.
        Object tmp = super.getValue(key);

        if (tmp == null) {
            tmp = request.getParameter(key);
        }

        if (tmp == null) {
            return null;
        }
        // Blank or whitespace-only values count as absent, so callers see null.
        if (tmp.toString().trim().equals("")) {
            return null;
        } else {
            return tmp;
        }
    }

    /**
     * Convenience method to transform a String into
     * a list.
     *
     * @param key   Key to use.
     */
    public final List getListParameter(String key)
    {
        return parseList(key, (List) null);
    }

    /**
     * Convenience method to transform a String into
     * a list.
     *
     * @param key   Key to use.
     * @param defaultList   Value to return if nothing is found.
     */
    public final List parseList(String key, List defaultList)
    {
        Object tmp = getValue(key);
        if (tmp == null) {
            return defaultList;
        }
        List l = new ArrayList(), cur;
        String item, inner;
        // "+" separates the rows and ";" separates the cells. For example, "a;;b+c" gives [[a, "",
        // b], [c]], and a leading ";" adds an empty cell.
        StringTokenizer st = new StringTokenizer((String) tmp, "+");
        StringTokenizer st2;
        while (st.hasMoreTokens()) {
            item = st.nextToken();
            st2 = new StringTokenizer(item, ";", true);
            cur = new ArrayList();
            String lookAhead = null;

            while (st2.hasMoreTokens()) {
                inner = st2.nextToken();
                if (inner.equals(";")) {
                    // An empty cell is recorded for a ";" that starts an item or follows another
                    // ";". A trailing ";" after a value adds nothing.
                    if (lookAhead == null || lookAhead.equals(";")) {
                        cur.add("");
                        lookAhead = inner;
                        continue;
                    }
                    lookAhead = inner;
                } else {
                    cur.add(inner);
                    lookAhead = inner;
                }
            }

            l.add(cur);
        }
        return l;
    }

    public final Object put(String s, Object o)
    {
        return super.put(s, o);
    }

    public final String getAuthType()
    {
        return request.getAuthType();
    }

    public final Object getAttribute(String key)
    {
        return request.getAttribute(key);
    }

    public final String getContextPath()
    {
        return request.getContextPath();
    }

    public final Enumeration getAttributeNames()
    {
        return request.getAttributeNames();
    }

    public final Cookie[] getCookies()
    {
        return request.getCookies();
    }

    public final Cookie getCookie(String name)
    {
        Cookie[] cks = request.getCookies();
        if (cks == null) {
            return null;
        }

        Cookie cookie;
        for (int i = 0; i < cks.length; i++) {
            cookie = cks[i];
            // The first cookie with a matching name wins.
            if (cookie.getName().equals(name)) {
                return cookie;
            }
        }
        return null;
    }

    public final boolean hasCookie(String name)
    {
        if (getCookie(name) != null) {
            return true;
        } else {
            return false;
        }
    }

    public final String getCharacterEncoding()
    {
        return request.getCharacterEncoding();
    }

    public final long getDateHeader(String header)
    {
        return request.getDateHeader(header);
    }

    public final int getContentLength()
    {
        return request.getContentLength();
    }

    public final String getHeader(String header)
    {
        return request.getHeader(header);
    }

    public final String getContentType()
    {
        return request.getContentType();
    }

    public final Enumeration getHeaderNames()
    {
        return request.getHeaderNames();
    }

    public final ServletInputStream getInputStream() throws IOException
    {
        return request.getInputStream();
    }

    public final Enumeration getHeaders(String header)
    {
        return request.getHeaders(header);
    }

    public final Locale getLocale()
    {
        return request.getLocale();
    }

    public final int getIntHeader(String header)
    {
        return request.getIntHeader(header);
    }

    public final Enumeration getLocales()
    {
        return request.getLocales();
    }

    public final String getMethod()
    {
        return request.getMethod();
    }

    public final String getParameter(String key)
    {
        return request.getParameter(key);
    }

    public final String getPathInfo()
    {
        return request.getPathInfo();
    }

    public final Enumeration getParameterNames()
    {
        return request.getParameterNames();
    }

    public final String getPathTranslated()
    {
        return request.getPathTranslated();
    }

    public final String[] getParameterValues(String key)
    {
        return request.getParameterValues(key);
    }

    public final List getParameterList(String key)
    {
        return parseList2(key, null);
    }

    public final List parseList2(String key, List defaultList)
    {
        String[] tmp = request.getParameterValues(key);
        if (tmp == null) {
            return defaultList;
        }
        // Returns every value sent for the key, while getParameter returns only the first.
        return ListUtils.toList(request.getParameterValues(key));
    }

    public String getQueryString()
    {
        return request.getQueryString();
    }

    public final String getProtocol()
    {
        return request.getProtocol();
    }

    public final String getRemoteUser()
    {
        return request.getRemoteUser();
    }

    public final BufferedReader getReader() throws IOException
    {
        return request.getReader();
    }

    public final String getRequestURI()
    {
        return request.getRequestURI();
    }

    public final StringBuffer getRequestURL()
    {
        return request.getRequestURL();
    }

    public final String getRequestedSessionId()
    {
        return request.getRequestedSessionId();
    }

    public String getRemoteAddr()
    {
        return request.getRemoteAddr();
    }

    public final String getServletPath()
    {
        return request.getServletPath();
    }

    public final String getRemoteHost()
    {
        return request.getRemoteHost();
    }

    public final RequestDispatcher getRequestDispatcher(String s)
    {
        return request.getRequestDispatcher(s);
    }

    public final Principal getUserPrincipal()
    {
        return request.getUserPrincipal();
    }

    public final String getScheme()
    {
        return request.getScheme();
    }

    public final boolean isRequestedSessionIdFromCookie()
    {
        return request.isRequestedSessionIdFromCookie();
    }

    public final String getServerName()
    {
        return request.getServerName();
    }

    public final boolean isRequestedSessionIdFromURL()
    {
        return request.isRequestedSessionIdFromURL();
    }

    public final int getServerPort()
    {
        return request.getServerPort();
    }

    public final boolean isSecure()
    {
        return request.isSecure();
    }

    public final boolean isRequestedSessionIdValid()
    {
        return request.isRequestedSessionIdValid();
    }

    public final void readAttribute(String name)
    {
        // The attribute value is discarded, so this call has no effect here beyond the lookup.
        request.getAttribute(name);
    }

    public final boolean isUserInRole(String name)
    {
        return request.isUserInRole(name);
    }

    public final void setAttribute(String key, Object object)
    {
        request.setAttribute(key, object);
    }

    /**
     * Convenience method to return correctly casted session.
     */
    public final SessionWrapper getSession2()
    {
        return (SessionWrapper) getSession();
    }

    /**
     * Checks if the current request is a multipart request, which is used
     * for file uploads.
     */
    public final boolean isMultipart()
    {
        return FileUploadHandler.isMultipart(this.request);
    }

    /**
     * Parses the request.
     *
     * @param pwd   path of the directory given to the upload handler
     */
    public final FileUploadHandler parseUpload(Logger2 log, String pwd, int tresh, int fileSizeMax) throws FileUploadException
    {
        // Returns null for a request that is not multipart, so callers must check the result.
        if (isMultipart()) {
            FileUploadHandler handler = new FileUploadHandler(log, tresh, fileSizeMax, new File(pwd));
            handler.parseRequest(request);
            return handler;
        } else {
            log.debug((Object) "HTTPSERVLETREQUEST IS NOT AN UPLOAD REQUEST!");
            return null;
        }
    }
}
