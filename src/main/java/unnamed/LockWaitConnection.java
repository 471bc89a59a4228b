/*
 * Makes each pooled connection wait up to waitSeconds for locks. The value starts at 30 and can be
 * overridden by the "dbWaitSeconds" setting.
 */
package unnamed;

public final class LockWaitConnection extends ConnectionPool
{
	public LockWaitConnection()
	{
		super();
		this.waitSeconds = 30;
	}

	public final void handleResult(Object params)
	{
		super.handleResult(params);
		// The current value is the fallback, so leaving the setting out keeps 30.
		this.waitSeconds = ((Settings2)params).getInt("dbWaitSeconds", this.waitSeconds);
	}

	public final TrackingConnection createConnection() throws Exception
	{
		TrackingConnection conn = super.createConnection();
		conn.executeUpdate("SET LOCK MODE TO WAIT "+this.waitSeconds);
		return conn;
	}

	public int waitSeconds;
}
