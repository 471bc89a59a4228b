/*
 * A session-bound task whose final executeWithSession treats both resources as ConnectionPool
 * instances, asks each for a connection in order, and then runs the subclass hook execute2.
 */
package unnamed;

public abstract class DualContextOperation extends SessionBoundTask 
{
	public DualContextOperation(final String sessionId, final String userId, final String gateId) 
	{
	    super(sessionId, userId, gateId);
	}
	
	public DualContextOperation(final String taskId, final String sessionId, final long ticketId,
	    final String gateId, final long ts)
	{
	    super(taskId, sessionId, ticketId, gateId, ts);
	}
	    
	@Override
	public final void executeWithSession(Resource c1, Resource c2) throws Exception 
	{
		// Both arguments must be non-null ConnectionPool instances; otherwise the cast or the call
		// throws before execute2 runs.
		ConnectionPool pool1 = (ConnectionPool) c1;
		pool1.getConnection();
		ConnectionPool pool2 = (ConnectionPool) c2;
		pool2.getConnection();
		execute2();
	}

	public abstract void execute2() throws Exception;
}
