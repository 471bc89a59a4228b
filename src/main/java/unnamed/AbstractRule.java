package unnamed;

/**
 * A monitored action that holds two pooled resources while it runs: the first as TimedConnectionTask
 * holds it, the second (named ruleResource) around that. The check step is evaluatePrimary, the
 * work step evaluateSecondary; both are given the two resources.
 */
public abstract class AbstractRule extends TimedConnectionTask {

    /**
     * These three fields are set by the constructors and by execute, not by callers.
     */
    public String ruleResource = null;
    public long ruleTimeout = DEFAULT_TIMEOUT;
    public Resource ruleConnection = null;
    /** Handed to the host proxy that subclasses use, which adds its times to it. */
    public Counter stats = new Counter();

    public AbstractRule(String taskLabel, String connectName, String ruleResource) {
        this(null, taskLabel, connectName, DEFAULT_TIMEOUT, ruleResource, DEFAULT_TIMEOUT);
    }

    public AbstractRule(String taskName, String taskLabel, String connectName, String ruleResource) {
        this(taskName, taskLabel, connectName, DEFAULT_TIMEOUT, ruleResource, DEFAULT_TIMEOUT);
    }

    public AbstractRule(String taskLabel, String connectName, long timeout, String ruleResource, long ruleTimeout) {
        this(null, taskLabel, connectName, timeout, ruleResource, ruleTimeout);
    }

    public AbstractRule(String taskName, String taskLabel, String connectName, long timeout,
            String ruleResource, long ruleTimeout) {
        super(taskName, taskLabel, connectName, timeout);
        this.ruleResource = ruleResource;
        this.ruleTimeout = ruleTimeout;
    }

    /**
     * Sends the plain entry through execute, so the rule's own resource is held around the
     * inherited run.
     */
    public String doExecute(Object value, FacesMessageHandler handler) throws Exception {
        return execute(value, handler);
    }

    /** Takes the rule's resource, then runs as TimedConnectionTask; the resource goes back after. */
    public String execute(Object value, FacesMessageHandler handler) throws ConfigException3, Exception {
        // Opened before the inherited run so both steps get it as their second resource; if
        // opening throws, the try is never entered and nothing is closed.
        ruleConnection = openConnection(ruleResource, ruleTimeout);
        try {
            // super, not this, so the call does not loop back into doExecute above.
            return super.doExecute(value, handler);
        } finally {
            // In finally, so the resource goes back even when the run throws.
            closeConnection(ruleResource, ruleConnection);
        }
    }

    /**
     * Final: subclasses supply evaluatePrimary, which gets the resource opened by execute.
     */
    public final String doExecuteSafe(Resource server, Object value, FacesMessageHandler handler) throws Exception {
        return evaluatePrimary(server, ruleConnection, value, handler);
    }

    public abstract String evaluatePrimary(Resource first, Resource second, Object value, FacesMessageHandler handler)
            throws Exception;

    /**
     * Final for the same reason; evaluateSecondary gets the same second resource.
     */
    public final String doExecute(Resource server, Object value, FacesMessageHandler handler) throws Exception {
        return evaluateSecondary(server, ruleConnection, value, handler);
    }

    public abstract String evaluateSecondary(Resource first, Resource second, Object value, FacesMessageHandler handler)
            throws Exception;
}
