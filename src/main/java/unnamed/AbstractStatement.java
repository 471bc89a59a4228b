/*
 * Template for timed transactions whose three final hooks share the same setup order. First, a
 * non-null url resource gets its URL built from alternateText. Next, the stats are attached to the
 * HostProxy of a managed proxy resource when there is one. Then getConnection is called on a
 * non-null pool. Only after that does the hook call the abstract buildResult, runStatement or
 * runWithResult. Only the nine-argument constructor assigns alternateText; the others leave it
 * null.
 */
package unnamed;

public abstract class AbstractStatement extends TimedTransaction {
	public String      alternateText;

	public AbstractStatement(String id,    String address,   String    caption,
							 String cat)
	{
		super(id,address,caption,cat);
	}
	
	public AbstractStatement(String id,    String address,   String    caption,
							 String cat,String desc)
	{
		super(id,address,caption,cat,desc);
	}

	public AbstractStatement(String id,       String  address,
							 long    deadline, 
							 String caption,  long    deadline2,
							 String successMsg, long  deadline3)
	{
		super(id,address,deadline,caption,deadline2,successMsg,deadline3);
	}

	public AbstractStatement(String id,       String address,   String  category,
							 long deadline,   String alternateText, String caption,
							 long deadline2,  String successMsg,    long    deadline3)
	{
		super(id,address,category,deadline, caption,deadline2, successMsg,deadline3);
		this.alternateText = alternateText;
	}
		
	/**
	 * Takes no arguments, so the request passed to prepareRequest never reaches the subclass.
	 */
	public abstract Result buildResult()throws Exception;

	@Override
	public final Result prepareRequest(Resource url,      Resource proxy,  
										  Resource pool,    RequestBase req) throws Exception
	{
		if (null != url)
		{
			UrlComponent url1 = (UrlComponent)url;
			url1.buildUrl(alternateText);
		}
		// As in the two execute methods, proxy may be null here.
		ManagedResource proxy1 = null != proxy? (ManagedResource)proxy : null;
		// If the managed resource returns no HostProxy, the stats are simply not attached and the
		// hook still continues.
		HostProxy proxy2 = null != proxy1? proxy1.getHostProxy() : null;
		if (proxy2 != null)
			proxy2.setStats(stats);
		if (null != pool)
		{
			ConnectionPool dataSource = (ConnectionPool)pool;
			// The returned connection is discarded; only the call on the pool happens here.
			dataSource.getConnection();
		}
		return buildResult();
	}

	public abstract ExecutionOutput runStatement() throws Exception;

	@Override
	public final ExecutionOutput executeSession(Resource url,  Resource proxy,
												   Resource pool, RequestBase req) throws Exception
	{
		if (null != url)
		{
			UrlComponent url1 = (UrlComponent)url;
			url1.buildUrl(alternateText);
		}
		ManagedResource proxy1 = null != proxy? (ManagedResource)proxy : null;
		HostProxy proxy2 = null != proxy1? proxy1.getHostProxy() : null;
		if (null != proxy2)
			proxy2.setStats(stats);
		if (null != pool)
		{
			// This repeats the enclosing null test, so dataSource is never null at the next line.
			ConnectionPool dataSource = null != pool? (ConnectionPool)pool : null;
			dataSource.getConnection();
		}
		return runStatement();
	}

	public abstract ExecutionOutput runWithResult() throws Exception;

	@Override
	public final ExecutionOutput executeWithResponseSession(Resource url,  Resource proxy,
															   Resource pool, RequestBase req,  Result res) throws Exception
	{
		if (null != url)
		{
			UrlComponent url1 = (UrlComponent)url;
			url1.buildUrl(alternateText);
		}
		ManagedResource proxy1 = null != proxy? (ManagedResource)proxy : null;
		HostProxy proxy2 = null != proxy1? proxy1.getHostProxy() : null;
		if (null != proxy2)
			proxy2.setStats(stats);
		if (null != pool)
		{
			ConnectionPool dataSource = null != pool? (ConnectionPool)pool : null;
			dataSource.getConnection();
		}
		return runWithResult();
	}
}
