package unnamed;

public abstract class BaseTask extends AbstractTransaction {

	public static final long DEFAULT_TIMEOUT_MILLIS = 60000;

	/**
	 * Times only the wait for the connection and is stopped as soon as the connection is acquired.
	 */
	private Stopwatch lock = new Stopwatch();
	public String name = null;
	public long timeoutMillis = DEFAULT_TIMEOUT_MILLIS;
	public Resource connection = null;

	public BaseTask(String code, String name) {
		this(null, code, name, DEFAULT_TIMEOUT_MILLIS);
	}

	public BaseTask(String mnemonic, String code, String name) {
		this(mnemonic, code, name, DEFAULT_TIMEOUT_MILLIS);
	}

	public BaseTask(String code, String name, long timeoutMillis) {
		this(null, code, name, timeoutMillis);
	}

	/**
	 * Initializes the 'name' and 'timeout' properties.
	 */
	public BaseTask(String mnemonic, String code, String name, long timeoutMillis) {
		super(mnemonic, code);

		this.name = name;
		this.timeoutMillis = timeoutMillis;
	}

	/**
	 * Acquires the named resource and logs its session id.
	 */
	public final Resource openConnection(String name, long timeoutMillis) throws Exception {
		Resource connection = ResourceManager.getResource(name, timeoutMillis);

		// The session id of every acquired resource is logged as a detail.
		logger.pushContext(connection.getSessionId());

		return connection;
	}

	public static void closeConnection(String name, Resource connection) throws Exception {
		ResourceManager.releaseResource(name, connection);
	}

	public final String getName() {
		return name;
	}

	public final long getTimeoutMillis() {
		return timeoutMillis;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setTimeoutMillis(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	/**
	 * Delegates to {@link #execute(Resource, RequestBase)} with the current
	 * connection.
	 */
	@Override
	public ExecutionOutput handleTransaction(RequestBase request) throws ConfigException3, Exception {
		// Uses the connection opened by run; outside run it holds the last one assigned, or null.
		return execute(connection, request);
	}

	/**
	 * Opens the connection, runs the request and releases the connection;
	 * on a {@link ConfigException3} the failure is logged and the error
	 * handler's output, if any, is returned.
	 */
	@Override
	public ExecutionOutput run(RequestBase request) throws Exception {
		// Started before acquisition, so the elapsed time logged on failure includes the wait for
		// the connection.
		timer.start();
		lock.start();

		try {
			connection = openConnection(name, timeoutMillis);

			lock.stop();

			try {
				return super.run(request);
			} finally {
				// Releases the connection whether super.run returns or throws.
				closeConnection(name, connection);				
			}

		} catch (ConfigException3 cert) {
			// Stopped only if still running, so a timer that is already stopped is not stopped
			// twice.
			if(!timer.isStopped())
				timer.stop();

			String displayMsg = cert.getMessage();

			// A null message is logged as an empty string; any other message is upper-cased.
			displayMsg = ((displayMsg == null) ? "" : displayMsg.toUpperCase());

			logger.fine(timer.getElapsed(), displayMsg);

			// With an error handler the exception is absorbed and the handler's output returned;
			// without one it is rethrown.
			if(errorHandler != null)	{
				return errorHandler.handle();
			}
			
			throw cert;
		}
	}	

  /**
   * Handles the execution of the command's "work passage".
   */
	public abstract ExecutionOutput execute(Resource connection, RequestBase request) throws Exception;

	/**
	 * Delegates to {@link #prepare(Resource, RequestBase)} with the current
	 * connection.
	 */
	@Override
	public final Result preHandle(RequestBase request) throws Exception {
		return prepare(connection, request);
	}

	/**
	 * Prepares the request.
	 */
  public abstract Result prepare(Resource connection, RequestBase request) throws Exception;
	
  /**
	 * Delegates to {@link #execute(Resource, RequestBase, Result)} with the
	 * current connection.
	 */
	@Override
	public final ExecutionOutput handleBlocked(RequestBase request, Result data) throws Exception {
		return execute(connection, request, data);
	}	

	public abstract ExecutionOutput execute(Resource connection, RequestBase request, Result data) throws Exception;

}
