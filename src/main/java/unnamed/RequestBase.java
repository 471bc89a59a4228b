/*
 * Base for request objects built on TextEntry. Its date lookups treat a missing value or the blank
 * placeholder mask as absent and return the caller's default instead of parsing. Subclasses supply
 * the HTTP method, the session access and the secure flag.
 */
package unnamed;

public abstract class RequestBase extends TextEntry
{
    /**
     * Only a value exactly equal to this mask, spaces and dashes included, counts as empty; any
     * other text goes on to date parsing.
     */
    public static final String PLACEHOLDER = "    -  -  ";

    public RequestBase()
    {
        super("Request");
    }

    public RequestBase(String name)
    {
        super(name);
    }

    @Override
    public final ExtendedDate getParam(String name)
    {
        // The default is null, so a missing or placeholder value gives null.
        return lookupParam(name, null, (ExtendedDate) null);
    }

    public final ExtendedDate getParamInNamespace(String name, String namespace)
    {
        return lookupParam(name, namespace, null);
    }

    @Override
    public final ExtendedDate getDate(String name, ExtendedDate defaultValue)
    {
        return lookupParam(name, null, defaultValue);
    }

    public final ExtendedDate lookupParam(String name, String namespace, ExtendedDate defaultValue)
    {
        ExtendedDate result = null;

        String raw = getString(name);

        if (raw == null) {
            result = defaultValue;
        } else if (PLACEHOLDER.equals(raw)) {
            result = defaultValue;
        } else {
            if (namespace == null) {
                // A null namespace selects the two-argument getDate, any other the overload that
                // takes the namespace.
                result = super.getDate(name, defaultValue);
            } else {
                result = super.getDate(name, defaultValue, namespace);
            }
        }

        return result;
    }

    /** The request's value under name as text. */
    public String getParameter(String name)
    {
        return getString(name);
    }

    public abstract Options getSession();

    public abstract Options openSession(boolean forceNew);

    public abstract String getMethod();

    public final boolean isGet()
    {
        // Compares case-insensitively; a null from getMethod throws NullPointerException.
        return getMethod().equalsIgnoreCase("GET");
    }

    public final boolean isPost()
    {
        return getMethod().equalsIgnoreCase("POST");
    }

    public abstract boolean isSecure();
}
