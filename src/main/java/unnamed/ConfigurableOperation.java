/*
 * A three-phase operation whose prepare, perform and finish steps are final and share one pattern.
 * When the first resource is given, it is cast to UrlComponent and its URL is built from
 * sourceName. When the second is given, it is cast to ConnectionPool and asked for a connection.
 * Each step then delegates to its abstract hook: runPrimary, runSecondary or runTertiary. Only the
 * seven-argument constructor sets sourceName; the others leave it null.
 */
package unnamed;

public abstract class ConfigurableOperation extends TimedKeyedAction
{
    /**
     * The key handed to buildUrl in all three phases.
     */
    public String sourceName;

	public ConfigurableOperation(final String opId, final String sessionCode, final String userId)
	{
		super(opId, sessionCode, userId);
	}
	
	public ConfigurableOperation(final String opId, final String sessionCode, final String userId, final String taskName)
	{
		super(opId, sessionCode, userId, taskName);
	}
	
	
	public ConfigurableOperation(final String opId, final String sessionId, final long ticketId,
	        final String gateId, final long opLimit)
	{
		super(opId, sessionId, ticketId, gateId, opLimit);
	}
	
	public ConfigurableOperation(final String opId, final String sessionCode, final String userId, final long operationTimeoutMillis, final String configKey, final String taskName, final long delayMillis)
	{
		// Only configKey is kept here; the timeout, task name and delay go to the superclass.
		super(opId, sessionCode, userId, operationTimeoutMillis, taskName, delayMillis);
		this.sourceName = configKey;
	}
	
	@Override
	public final Result doPrepare(final Resource r1, final Resource r2, final RequestBase requestBase) throws Exception
	{
		// A null resource skips its step; a non-null resource of another type fails the cast with
		// ClassCastException before the hook runs.
		if (r1 != null)
		{
			final UrlComponent resource = (UrlComponent) r1;
			resource.buildUrl(this.sourceName);
		}
		
		if (r2 != null)
		{
			final ConnectionPool resource = (ConnectionPool) r2;
			resource.getConnection();
		}

		// The hooks take no arguments, so requestBase is not passed on.
		return runPrimary();
	}	

	public abstract Result runPrimary() throws Exception; 
	
	@Override
	public final ExecutionOutput doPerform(final Resource r1, final Resource r2, final RequestBase requestBase) throws Exception
	{
		if (r1 != null)
		{
			final UrlComponent resource = (UrlComponent) r1;
			resource.buildUrl(sourceName);
		}

		if (r2 != null)
		{
			final ConnectionPool resource = (ConnectionPool) r2;
			resource.getConnection();
		}		

		return runSecondary();
	}

	public abstract ExecutionOutput runSecondary() throws Exception;
	
    @Override
    public final ExecutionOutput doFinish(final Resource r1, final Resource r2, final RequestBase requestBase, final Result result)
            throws Exception
    {
        if (r1 != null)
		{
			final UrlComponent resource = (UrlComponent) r1;
			resource.buildUrl(sourceName);
		}

		if (r2 != null)
		{
			final ConnectionPool resource = (ConnectionPool) r2;
			resource.getConnection();
		}		

        // The result argument of the finish phase is not passed to runTertiary.
        return runTertiary();
    }	
	
	public abstract ExecutionOutput runTertiary() throws Exception;
}
