/*
 * A connection pool resource that sets the Oracle session date format. handleResult reads
 * "dateFormat" from the Settings2 result, defaulting to "YYYY-MM-DD HH24:MI:SS". reset then issues
 * ALTER SESSION with that format. handleResult must run first, or dateFormat is still null when
 * reset uses it.
 */
package unnamed;

import java.sql.SQLException;

public final class OracleSessionDateFormat extends ConnectionPool implements Resource
{
	public String dateFormat = null;

	public OracleSessionDateFormat()
	{
	}

	@Override
	public final void handleResult(Object result)
	{
		super.handleResult(result);
		Settings2 setting = (Settings2)result;
		dateFormat = (String)setting.get("dateFormat");
		if (dateFormat == null)
		{
			dateFormat = "YYYY-MM-DD HH24:MI:SS";
		}		
	}
	
	@Override
	public final void reset() throws ConfigException3
	{
		super.reset();
		
		try
		{
		// single quotes are doubled so the format stays inside the SQL literal
		connection.executeUpdate("ALTER SESSION SET NLS_DATE_FORMAT='" + dateFormat.replace("'", "''") + "'");
		}
		catch(SQLException exc)
		{
			// Only the message of the SQL error is carried over into the configuration exception.
			throw new ConfigException3(exc.getMessage());
		}
	}
}
