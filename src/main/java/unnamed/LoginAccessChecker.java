package unnamed;

/**
 * Defines the behavior of a Processor which will check for a user login before
 * all Actions.
 */
public class LoginAccessChecker implements Processor
{

    private PropertyFile accessChecker;
    private String userTagProperty;
    
	/**
	 * Creates a new instance of LoginAccessChecker
	 */
	public LoginAccessChecker(final PropertyFile accessChecker) {
		this.accessChecker = accessChecker;
        // Session attribute name holding the logged-in user; defaults to "user".
        this.userTagProperty = accessChecker.getString("session.user.tag", "user");
	}

	/**
	 * Raises an AccessExecption if the User is not logged in.
	 * @param request The servlet request
	 * @param dispatchInfo The info about the dispatch Action
	 */
    @Override
    public final void process(final ServletRequestAdapter request, final ActionContext dispatchInfo) {
        // Checks the session only for actions that need login; unlisted actions default to needing
        // it.
        if (needsLogin(dispatchInfo.getNamespace(), dispatchInfo.name)) {
            final SessionWrapper session = (SessionWrapper) request.getSession();
            // Both a missing session and an invalid one are refused before any attribute is read.
            if (session == null || !session.isValid()) {
				throw new AccessException
					(this.getClass().getSimpleName() + " refused access to " +
					 dispatchInfo);
			}
            Object user = session.getAttribute(userTagProperty);
            if (user == null) {
				throw new AccessException
                (this.getClass().getSimpleName() + " refused access to " + dispatchInfo);
            }
		}
	}

    /**
     * Looks up "needsLogin.<namespace>.<action>" first, then "needsLogin.<namespace>.*", and
     * defaults to true. Any value other than "true", ignoring case, means login is not required.
     */
    private boolean needsLogin(String namespace, String actionName) {
        StringBuffer key = new StringBuffer("needsLogin")
            .append(".").append(namespace).append(".").append(actionName);
        String value = accessChecker.getString(key.toString());
        // test wildcards for action name in namespace
        if (value == null) {
            value = accessChecker.getString
                (new StringBuffer("needsLogin")
                 .append(".").append(namespace).append(".*").toString(), "true");
        }
        return value.equalsIgnoreCase("true");
    }

} // End of LoginAccessChecker class
