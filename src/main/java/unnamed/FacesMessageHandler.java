package unnamed;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * What a monitored JSF action (TrxAction) reads from the current faces request: the session's user,
 * request parameters and the method.
 */
public final class FacesMessageHandler {

    public FacesContext context;

    public FacesMessageHandler(FacesContext context) {
        this.context = context;
    }

    /** The user kept in the session under UserSession.SESSION_USER_KEY; null when none. */
    public UserSession getSessionUser() {
        // An entry of another type under this key throws ClassCastException.
        return (UserSession) external().getSessionMap().get(UserSession.SESSION_USER_KEY);
    }

    /** The request parameter as a number; the default when it is missing. */
    public int getIntParam(String name, int defaultValue) {
        Object value = external().getRequestParameterMap().get(name);
        // The raw parameter value goes to TypedValue, which applies the default.
        return TypedValue.toIntValue(value, defaultValue);
    }

    public boolean isGetRequest() {
        // Needs a servlet request underneath; the method is compared ignoring case.
        return "GET".equalsIgnoreCase(((HttpServletRequest) external().getRequest()).getMethod());
    }

    private ExternalContext external() {
        return context.getExternalContext();
    }
}
