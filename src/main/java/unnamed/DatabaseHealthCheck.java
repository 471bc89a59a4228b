/*
 * Checks that a database answers, using either a select or a no-op update chosen by the request's
 * "update" flag. The select passes when at least one row matches; the update passes only when its
 * affected-row count equals expectedRows. Each outcome is returned as a ResponseText starting with
 * "OK" and the elapsed milliseconds, or "NOK" and a reason. SQLExceptions become NOK responses
 * instead of propagating. The other abstract hooks return null.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public final class DatabaseHealthCheck extends AbstractCommand {

	public static final String DUAL_TABLE = "dual";
	public static final String DUMMY_COLUMN = "dummy";
	/**
	 * The value is spliced into the SQL text as it stands, so a string value must carry its own
	 * quotes, as 'X' does.
	 */
	public static final String DUMMY_VALUE = "'X'";
	public static final int DEFAULT_EXPECTED_ROWS = 1;

	public String table = DUAL_TABLE;
	public String column = DUMMY_COLUMN;
	public String value = DUMMY_VALUE;
	public int expectedRows = DEFAULT_EXPECTED_ROWS;

	public DatabaseHealthCheck(String mnemonic, String code, String name)	
	{
		this(mnemonic, code, name, 60000L);
	}

	public DatabaseHealthCheck(String mnemonic, String code, String name, long timeoutMillis)
	{
		super(mnemonic, code, name, timeoutMillis);
	}

	public void setTable(String table)
	{
		this.table = table;
	}

	public void setColumn(String column)
	{
		this.column = column;
	}

	public void setColumnValue(String value)
	{
		this.value = value;
	}

	public void setExpectedRows(int expectedRows)
	{
		this.expectedRows = expectedRows;
	}

	@Override
	public final ExecutionOutput buildOutputFrom(TrackingConnection connection, RequestBase request) throws Exception {
		boolean update = false;

		// If the request has no "update" flag, it is read as false and the select check runs.
		if((update = request.getBooleanValue("update", false)) == false)
		{
			return selectCheck(connection);
		}
		
		return updateCheck(connection);
	}

	private ExecutionOutput selectCheck(TrackingConnection connection) throws Exception
	{
			try	
			{
  			// With the defaults, the query text is "select * from dual where dummy = 'X'".
  			ResultSet rs = connection.executeQuery("select * from " + table + " where "
					+ column + " = " + value);

				try
				{
					// The check passes only when a row came back.
					if (!rs.next())
					{
						return new ResponseText("NOK no rows");
					}
				}
				finally
				{
					// Closing in finally releases the result set on both the "NOK no rows" return
					// and the pass path.
					rs.close();
				}
			}
			catch(SQLException e)
			{
				return new ResponseText("NOK " + e);
			}
		
		return new ResponseText("OK " + timer.getElapsed() + "ms");
	}

	private ExecutionOutput updateCheck(TrackingConnection connection) throws Exception
	{
		int affectedRows = 0;

		try	
		{
			// Setting the column to itself changes no data but still counts matching rows; with
			// the defaults this is "update dual set dummy = dummy where dummy = 'X'".
			affectedRows = connection.executeUpdate("update " + table + 
				" set " + column + " = " + column + " where " + column + " = " +
				value);

			// The count must match exactly, so with expectedRows 1, both zero and two matching
			// rows give a NOK.
			if(affectedRows != expectedRows)
			{
				return new ResponseText("NOK row count <> " + expectedRows);
			}			
		}
		catch(SQLException e)
		{
			return new ResponseText("NOK " + e);
		}

			
		return new ResponseText("OK " + timer.getElapsed() + "ms");
	}

	/**
	 * @return null; not used by this check.
	 */
	@Override
	public final ExecutionOutput createResponse() throws Exception {
		return null;
	}

	/**
	 * @return null; not used by this check.
	 */
	@Override
	public final Result doRun() throws Exception {
		return null;
	}

	/**
	 * @return null; not used by this check.
	 */
	@Override
	public final ExecutionOutput buildEmptyOutput() throws Exception {
		return null;
	}
}
