package unnamed;

import javax.servlet.http.HttpServletRequest;

/**
 * Gives templates the parameters of the request being served: $req.nome is the request's nome. The
 * servlet sets the request of its thread; the reference itself renders as the parameter's name, which
 * ReferenceInsertionHandler then resolves.
 */
public final class RequestParamResolver {

    /**
     * One request per thread; setRequest(null) removes it, so a pooled thread does not keep an old
     * request.
     */
    private static final ThreadLocal current = new ThreadLocal();

    public static void setRequest(HttpServletRequest request) {
        if (request == null) {
            current.remove();
        } else {
            current.set(request);
        }
    }

    /** The current request's parameter, or null when there is no request or no such parameter. */
    public static Object resolve(String name) {
        HttpServletRequest request = (HttpServletRequest) current.get();
        return request == null ? null : request.getParameter(name);
    }

    public Object get(String name) {
        // Returns the name, not its value; resolve gives the value.
        return name;
    }
}
