/*
 * Action that wraps the inherited execution in a pooled connection: doExecute takes the resource
 * named by connectionName within timeoutMillis, runs the parent's doExecute, and always releases
 * the resource afterwards. process and checkRequest hand that resource, kept in currentConnection,
 * to the subclass's abstract methods. A ConfigException3 is logged with the elapsed time and
 * turned into the handler's label when a handler is set.
 */
package unnamed;

public abstract class TimedConnectionTask extends TrxAction {
    /**
     * One minute, in milliseconds.
     */
    public static final long DEFAULT_TIMEOUT = 60 * 1000L;
    public String connectionName = null;
    public long timeoutMillis = DEFAULT_TIMEOUT;
    /**
     * Set by each doExecute call; process and checkRequest read whatever it holds.
     */
    public Resource currentConnection = null;
    /**
     * Times how long acquiring the connection takes; it is not stopped if acquisition throws.
     */
    private Stopwatch lock = new Stopwatch();

    public TimedConnectionTask(String taskLabel, String connectName) {
        this(null, taskLabel, connectName, DEFAULT_TIMEOUT);
    }

    public TimedConnectionTask(String taskName, String taskLabel, String connectName) {
        this(taskName, taskLabel, connectName, DEFAULT_TIMEOUT);
    }

    public TimedConnectionTask(String taskLabel, String connectName, long timeout) {
        this(null, taskLabel, connectName, timeout);
    }

    public TimedConnectionTask(String taskName, String taskLabel, String connectName, long timeout) {
        super(taskName, taskLabel);
        connectionName = connectName;
        timeoutMillis = timeout;
    }

    public final Resource openConnection(String pool, long timeout) throws Exception {
        Resource server = ResourceManager.getResource(pool, timeout);
        // The session id stays on the log context until closeConnection pops it.
        logger.pushContext(server.getSessionId());
        return server;
    }

    public final void closeConnection(String pool, Resource resource) throws Exception {
        // The resource is released before the log context is popped.
        ResourceManager.releaseResource(pool, resource);
        try {
            logger.popContext();
        } catch (Exception ex) {
            // Failures while leaving the log context are ignored.
        }
    }

    public final String getConnectionName() {
        return connectionName;
    }

    public final long getTimeout() {
        return timeoutMillis;
    }

    public final void setConnectionName(String s) {
        connectionName = s;
    }

    public final void setTimeout(long l) {
        timeoutMillis = l;
    }

    public String doExecute(Object context, FacesMessageHandler fh) throws Exception {
        timer.start();
        lock.start();
        try {
            currentConnection = openConnection(connectionName, timeoutMillis);
            lock.stop();
            try {
                return super.doExecute(context, fh);
            } finally {
                // Runs even when the parent throws, so the resource is always returned.
                closeConnection(connectionName, currentConnection);
            }
        } catch (ConfigException3 af) {
            // The timer may already be stopped.
            if (!timer.isStopped()) { timer.stop(); }
            String cause = af.getMessage();
            // A null message is logged as an empty string.
            logger.fine(timer.getElapsed(), cause != null ? cause.toUpperCase() : "");
            if (handler != null) {
                return handler.getLabel();
            } else {
                throw af;
            }
        }
    }

    public String process(Object context, FacesMessageHandler fh) throws Exception {
        return doExecute(currentConnection, context, fh);
    }

    public abstract String doExecute(Resource server, Object context, FacesMessageHandler fh) throws Exception;

    public final String checkRequest(Object context, FacesMessageHandler fh) throws Exception {
        return doExecuteSafe(currentConnection, context, fh);
    }

    public abstract String doExecuteSafe(Resource server, Object context, FacesMessageHandler fh) throws Exception;
}
