/*
 * Extends TimedKeyedAction with a second keyed resource, key2, that has its own timeout. run opens
 * it before delegating to super.run and closes it afterwards. While open it sits in the session
 * field, and the doPerform, doPrepare and doFinish overrides pass it as the third resource to the
 * matching abstract methods. A ConfigException3 is logged with the timer's elapsed time and then
 * handled by errorHandler when one is set, otherwise rethrown.
 */
package unnamed;

public abstract class TimedTransaction extends TimedKeyedAction {

    public String key2 = null;
    public long timeoutMs2 = 60000L;
    public Stopwatch stopwatch = new Stopwatch();
    public Resource session = null;

    public TimedTransaction(String key, String command, String responseCommand, String responseKey) {
        // Every timeout in this shorter form defaults to 60000 ms.
        this(key, command, 60000L, responseCommand, 60000L, responseKey, 60000L);
    }

    public TimedTransaction(String commandName, String key, String command, String responseCommand, String responseKey) {
        this(commandName, key, command, 60000L, responseCommand, 60000L, responseKey, 60000L);
    }

    public TimedTransaction(String key, String command, long timeoutMs, String responseCommand, long resourceTimeoutMs,
                            String responseKey, long responseTimeoutMs) {
        // Leaves commandName null.
        this(null, key, command, timeoutMs, responseCommand, resourceTimeoutMs, responseKey, responseTimeoutMs);
    }

    public TimedTransaction(String commandName, String key, String command, long timeoutMs, String responseCommand,
                            long resourceTimeoutMs, String responseKey, long responseTimeoutMs) {
        super(commandName, key, command, timeoutMs, responseCommand, resourceTimeoutMs);
        key2 = responseKey;
        timeoutMs2 = responseTimeoutMs;
    }

    public final String getKey2() { return key2; }
    public final long getTimeoutMs2() { return timeoutMs2; }

    public final void setKey2(String key2) { this.key2 = key2; }
    public final void setTimeoutMs2(long timeoutMs2) { this.timeoutMs2 = timeoutMs2; }

    @Override
    public final ExecutionOutput doPerform(Resource something, Resource somethingElse, RequestBase request) throws Exception {
		return executeSession(something, somethingElse, session, request);
	}

	@Override
	public final ExecutionOutput run(RequestBase request)
												throws Exception {
		timer.start();
		// The stopwatch is stopped right after openConnection, so it measures only the time to
		// obtain the resource.
		stopwatch.start();
		try {
			session = openConnection(key2, timeoutMs2);
			stopwatch.stop();
			try {
				return super.run(request);
			} finally {
				closeConnection(key2, session);	
			}
		} catch (ConfigException3 rce) {
			// The timer is stopped only if it is still running, so the logged time runs up to the
			// failure.
			if (!timer.isStopped()) {
				timer.stop();
			}
			String s = rce.getMessage();
			// The message is upper-cased for the log line, and a null message logs as empty text.
			logger.fine(timer.getElapsed(), (s != null ? s.toUpperCase() : ""));
			if (errorHandler != null) {
				// A configured errorHandler's output replaces the exception as the result.
				return errorHandler.handle();
			}
			throw rce;
		}
	}

	public abstract ExecutionOutput executeSession(Resource host, Resource session, Resource otherSession, RequestBase request)
																				throws Exception;

	@Override
	public final Result doPrepare(Resource something, Resource somethingElse, RequestBase request) throws Exception {
		return prepareRequest(something, somethingElse, session, request);
	}

	public abstract Result prepareRequest(Resource host, Resource session, Resource otherSession, RequestBase request) throws Exception;

	@Override
	public final ExecutionOutput doFinish(Resource something, Resource somethingElse, RequestBase request,
			Result response) throws Exception {
		return executeWithResponseSession(something, somethingElse, session, request, response);
	}

	public abstract ExecutionOutput executeWithResponseSession(Resource host, Resource session, Resource otherSession,
					RequestBase request, Result response)
																					throws Exception;
}
