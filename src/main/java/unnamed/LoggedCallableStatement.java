/*
 * Wraps a JDBC CallableStatement so each execution is timed and logged through the
 * TrackingConnection's log context, while most other getters, setters and out-parameter
 * registrations pass to the wrapped statement. The three execute methods share one pattern: start
 * a Stopwatch, push context labels, run the wrapped call, then in a finally block compare elapsed
 * time with connection.traceThreshold and pick a log level by outcome. Updates and executes also
 * set connection.dirty, even when the call throws. The statement arrives typed as
 * PreparedStatement but is cast to CallableStatement on each forwarded call, so any other object
 * fails with ClassCastException at first use.
 */
package unnamed;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

public final class LoggedCallableStatement extends StatementWrapper implements CallableStatement
{
	/**
	 * Defaults nestable to true; being private, it can only be called from inside this class.
	 */
	private LoggedCallableStatement(TrackingConnection connection, PreparedStatement statement, String sql) {
		this(connection, statement, sql, true);
	}

	/**
	 * All four arguments go to StatementWrapper; connection, statement, queryTimeout and
	 * queryTimeoutSet used below are inherited fields, and nestable is not read in this class.
	 */
	public LoggedCallableStatement(
		TrackingConnection connection,
		PreparedStatement statement,
		String sql,
		boolean nestable)
	{
		super(connection, statement, sql, nestable);
	}

	/**
	 * Runs the call as a query, timing it and logging the SQL from getSql with the elapsed time;
	 * failures are logged and rethrown unchanged.
	 */
	public final ResultSet executeQuery()
	throws SQLException
	{
		// The Stopwatch starts before the log context is fetched, so the measured time includes
		// that bookkeeping as well as the driver call.
		Stopwatch stopwatch = new Stopwatch();
		stopwatch.start();

		// An empty resultState means success; on failure it holds " -> " plus the exception
		// message, which is appended to the logged SQL.
		String resultState = "";
		boolean slow = false;
		ResultSet resultSet = null;
		Logger2 log = connection.getLogContext();
		log.pushContext("query");
		
		try
		{
			resultSet = ((CallableStatement)statement).executeQuery();
		}
		catch(SQLException ex)
		{
			// Recording the message before rethrowing lets the finally block log the failure while
			// the caller still receives the original SQLException.
			resultState = " -> "+ex.getMessage();
			throw ex;
		}
		finally
		{
			// A threshold of zero or less turns slow detection off; with a threshold of 500 and
			// 750 elapsed in Stopwatch units, the call counts as slow and gets the "too long"
			// label.
			if(connection.traceThreshold > 0 && stopwatch.getElapsed() > connection.traceThreshold)
			{
				log.pushContext("too long");
				slow = true;
			}
			// Level choice: a failure logs at finer with the error appended and wins over
			// slowness, a slow success logs at fine, and any other success logs at info.
			if(!resultState.equals(""))
			{
				log.finer(stopwatch.getElapsed(), getSql()+resultState);
			}
			else if(slow)
			{
				log.fine(stopwatch.getElapsed(), getSql());
			}
			else
			{
				log.info(stopwatch.getElapsed(), getSql());
			}			
		}

		// Reached only when the wrapped call returned; the driver's ResultSet is handed back as
		// is, not wrapped.
		return(resultSet);
	}

	/**
	 * Same timing and logging as executeQuery, with a timeout step first, a row-count label and
	 * the connection marked dirty.
	 */
	public final int executeUpdate()
	throws SQLException
	{
		Stopwatch stopwatch = new Stopwatch();
		stopwatch.start();

		// When a timeout has been recorded on this wrapper, it is copied onto the wrapped
		// statement just before it runs, so it applies to this execution.
		if(queryTimeoutSet)
		{
			statement.setQueryTimeout(queryTimeout);
		}

		// rows keeps 0 when the update throws, so a failed call is labelled "0 ROWS" in the log
		// context.
		int rows = 0;
		String resultState = "";
		boolean slow = false;
		Logger2 log = connection.getLogContext();
		log.pushContext("update");
		
		try
		{
			rows = ((CallableStatement)statement).executeUpdate();
		}
		catch(SQLException ex)
		{
			resultState = " -> "+ex.getMessage();
			throw ex;
		}
		finally
		{
			// Set in finally, so even a failed update marks the connection dirty; the flag does
			// not depend on the row count.
			connection.dirty = true;
			log.pushContext(rows+" ROWS");

			// Slowness here changes only the log level; the labels on this path are "update" and
			// the row count.
			if(connection.traceThreshold > 0 && stopwatch.getElapsed() > connection.traceThreshold)
			{
				slow = true;
			}
			// Example: an update of 3 rows that succeeds within the threshold is logged at info
			// under the labels "update" and "3 ROWS".
			if(!resultState.equals(""))
			{
				log.finer(stopwatch.getElapsed(), getSql()+resultState);
			}
			else if(slow)
			{
				log.fine(stopwatch.getElapsed(), getSql());
			}
			else
			{
				log.info(stopwatch.getElapsed(), getSql());
			}
		}
		
		return(rows);
	}

	/**
	 * Runs an arbitrary statement with the same timing and level rules, labelling the boolean
	 * result and marking the connection dirty.
	 */
	public final boolean execute()
	throws SQLException
	{
		Stopwatch stopwatch = new Stopwatch();
		stopwatch.start();

		// result stays false when the call throws, so failures carry the label "false".
		boolean result = false;
		String resultState = "";
		boolean slow = false;
		Logger2 log = connection.getLogContext();
		log.pushContext("execute");
		
		try
		{
			result = ((CallableStatement)statement).execute();
		}
		catch(SQLException ex)
		{
			resultState = " -> "+ex.getMessage();
			throw ex;
		}
		finally
		{
			// dirty is set whatever the statement did and even when it threw; the boolean result
			// is not consulted.
			connection.dirty = true;
			// Concatenating with "" turns the boolean into "true" or "false"; per JDBC, true means
			// the first result is a ResultSet and false an update count or no result.
			log.pushContext(""+result);

			// A slow execute pushes "too long" after the result label, so a slow call returning
			// true ends with "execute", "true", "too long".
			if(connection.traceThreshold > 0 && stopwatch.getElapsed() > connection.traceThreshold)
			{
				log.pushContext("too long");
				slow = true;
			}
			if(!resultState.equals(""))
			{
				log.finer(stopwatch.getElapsed(), getSql()+resultState);
			}
			else if(slow)
			{
				log.fine(stopwatch.getElapsed(), getSql());
			}
			else
			{
				log.info(stopwatch.getElapsed(), getSql());
			}
		}
				
		return(result);
	}

	/**
	 * Per JDBC, reports whether the last OUT parameter read from the wrapped statement was SQL
	 * NULL, so call it right after the getter it qualifies.
	 */
	public final boolean wasNull()
	throws SQLException
	{
		return(((CallableStatement)statement).wasNull());
	}

	/**
	 * The index-based getters read OUT parameters, numbered from 1, that were registered before
	 * execution; primitive getters return 0 or false for SQL NULL, which only wasNull can tell
	 * apart from a real zero.
	 */
	public final byte getByte(int parameterIndex)
	throws SQLException
	{
		return(((CallableStatement)statement).getByte(parameterIndex));
	}

	public final double getDouble(int parameterIndex)
	throws SQLException
	{
		return(((CallableStatement)statement).getDouble(parameterIndex));
	}

	public final float getFloat(int parameterIndex)
	throws SQLException
	{
		return(((CallableStatement)statement).getFloat(parameterIndex));
	}

	public final int getInt(int parameterIndex)
	throws SQLException
	{
		return(((CallableStatement)statement).getInt(parameterIndex));
	}

	public final long getLong(int parameterIndex)
	throws SQLException
	{
		return(((CallableStatement)statement).getLong(parameterIndex));
	}

	public final short getShort(int parameterIndex)
	throws SQLException
	{
		return(((CallableStatement)statement).getShort(parameterIndex));
	}

	public final boolean getBoolean(int parameterIndex)
	throws SQLException
	{
		return(((CallableStatement)statement).getBoolean(parameterIndex));
	}

	/**
	 * Returns the driver's array for the parameter, or null for SQL NULL.
	 */
	public final byte[] getBytes(int parameterIndex)
	throws SQLException
	{
		return(((CallableStatement)statement).getBytes(parameterIndex));
	}

	/**
	 * Out-parameter registration must happen before execute, executeQuery or executeUpdate for the
	 * value to be readable afterwards; sqlType is a java.sql.Types constant.
	 */
	public final void registerOutParameter(int parameterIndex, int sqlType)
	throws SQLException
	{
		((CallableStatement)statement).registerOutParameter(parameterIndex, sqlType);
	}

	/**
	 * scale gives the digits after the decimal point, used for NUMERIC and DECIMAL parameters.
	 */
	public final void registerOutParameter(int parameterIndex, int sqlType, int scale)
	throws SQLException
	{
		((CallableStatement)statement).registerOutParameter(parameterIndex, sqlType, scale);
	}

	/**
	 * getObject returns the driver's default Java mapping for the parameter's SQL type.
	 */
	public final Object getObject(int parameterIndex)
	throws SQLException
	{
		return(((CallableStatement)statement).getObject(parameterIndex));
	}

	public final String getString(int parameterIndex)
	throws SQLException
	{
		return(((CallableStatement)statement).getString(parameterIndex));
	}

	/**
	 * typeName names a user-defined or REF type, used with sqlType values such as STRUCT or REF.
	 */
	public final void registerOutParameter(int parameterIndex, int sqlType, String typeName)
	throws SQLException
	{
		((CallableStatement)statement).registerOutParameter(parameterIndex, sqlType, typeName);
	}

	/**
	 * Name-based getters address parameters by the name declared in the stored procedure instead
	 * of by position; otherwise they behave like the index forms above.
	 */
	public final byte getByte(String parameterName)
	throws SQLException
	{
		return(((CallableStatement)statement).getByte(parameterName));
	}

	public final double getDouble(String parameterName)
	throws SQLException
	{
		return(((CallableStatement)statement).getDouble(parameterName));
	}

	public final float getFloat(String parameterName)
	throws SQLException
	{
		return(((CallableStatement)statement).getFloat(parameterName));
	}

	public final int getInt(String parameterName)
	throws SQLException
	{
		return(((CallableStatement)statement).getInt(parameterName));
	}

	public final long getLong(String parameterName)
	throws SQLException
	{
		return(((CallableStatement)statement).getLong(parameterName));
	}

	public final short getShort(String parameterName)
	throws SQLException
	{
		return(((CallableStatement)statement).getShort(parameterName));
	}

	public final boolean getBoolean(String parameterName)
	throws SQLException
	{
		return(((CallableStatement)statement).getBoolean(parameterName));
	}

	public final byte[] getBytes(String parameterName)
	throws SQLException
	{
		return(((CallableStatement)statement).getBytes(parameterName));
	}

	/**
	 * Name-based setters bind IN parameter values by name on the wrapped statement; nothing is
	 * logged or checked here, so any rejection arrives as the driver's SQLException.
	 */
	public final void setByte(String parameterName, byte x)
	throws SQLException
	{
		((CallableStatement)statement).setByte(parameterName, x);
	}

	public final void setDouble(String parameterName, double x)
	throws SQLException
	{
		((CallableStatement)statement).setDouble(parameterName, x);
	}

	public final void setFloat(String parameterName, float x)
	throws SQLException
	{
		((CallableStatement)statement).setFloat(parameterName, x);
	}

	/**
	 * Registers an OUT parameter by name; like the index form, it must precede execution.
	 */
	public final void registerOutParameter(String parameterName, int sqlType)
	throws SQLException
	{
		((CallableStatement)statement).registerOutParameter(parameterName, sqlType);
	}

	public final void setInt(String parameterName, int x)
	throws SQLException
	{
		((CallableStatement)statement).setInt(parameterName, x);
	}

	/**
	 * sqlType tells the driver which SQL type the NULL stands for, since a null value alone
	 * carries no type.
	 */
	public final void setNull(String parameterName, int sqlType)
	throws SQLException
	{
		((CallableStatement)statement).setNull(parameterName, sqlType);
	}

	public final void registerOutParameter(String parameterName, int sqlType, int scale)
	throws SQLException
	{
		((CallableStatement)statement).registerOutParameter(parameterName, sqlType, scale);
	}

	public final void setLong(String parameterName, long x)
	throws SQLException
	{
		((CallableStatement)statement).setLong(parameterName, x);
	}

	public final void setShort(String parameterName, short x)
	throws SQLException
	{
		((CallableStatement)statement).setShort(parameterName, x);
	}

	public final void setBoolean(String parameterName, boolean x)
	throws SQLException
	{
		((CallableStatement)statement).setBoolean(parameterName, x);
	}

	public final void setBytes(String parameterName, byte[] x)
	throws SQLException
	{
		((CallableStatement)statement).setBytes(parameterName, x);
	}

	public final BigDecimal getBigDecimal(int parameterIndex)
	throws SQLException
	{
		return(((CallableStatement)statement).getBigDecimal(parameterIndex));
	}

	/**
	 * This scale-taking form is deprecated in JDBC; the wrapper throws SQLException with the
	 * message "deprecated" instead of forwarding, so getBigDecimal(int) is the usable form here.
	 */
	public final BigDecimal getBigDecimal(int parameterIndex, int scale)
	throws SQLException
	{
		throw(new SQLException("deprecated"));
	}

	/**
	 * getURL and the array, LOB, REF, date and time getters after it return whatever the driver
	 * produces, with no conversion or logging here.
	 */
	public final URL getURL(int parameterIndex)
	throws SQLException
	{
		return(((CallableStatement)statement).getURL(parameterIndex));
	}

	public final Array getArray(int parameterIndex)
	throws SQLException
	{
		return(((CallableStatement)statement).getArray(parameterIndex));
	}

	public final Blob getBlob(int parameterIndex)
	throws SQLException
	{
		return(((CallableStatement)statement).getBlob(parameterIndex));
	}

	public final Clob getClob(int parameterIndex)
	throws SQLException
	{
		return(((CallableStatement)statement).getClob(parameterIndex));
	}

	/**
	 * Without a Calendar the driver builds the Date using the JVM's default time zone.
	 */
	public final Date getDate(int parameterIndex)
	throws SQLException
	{
		return(((CallableStatement)statement).getDate(parameterIndex));
	}

	public final Ref getRef(int parameterIndex)
	throws SQLException
	{
		return(((CallableStatement)statement).getRef(parameterIndex));
	}

	public final Time getTime(int parameterIndex)
	throws SQLException
	{
		return(((CallableStatement)statement).getTime(parameterIndex));
	}

	public final Timestamp getTimestamp(int parameterIndex)
	throws SQLException
	{
		return(((CallableStatement)statement).getTimestamp(parameterIndex));
	}

	/**
	 * length is the number of bytes, or characters for the Reader form, that the driver reads from
	 * the stream.
	 */
	public final void setAsciiStream(String parameterName, InputStream x, int length)
	throws SQLException
	{
		((CallableStatement)statement).setAsciiStream(parameterName, x, length);
	}

	public final void setBinaryStream(String parameterName, InputStream x, int length)
	throws SQLException
	{
		((CallableStatement)statement).setBinaryStream(parameterName, x, length);
	}

	public final void setCharacterStream(String parameterName, Reader reader, int length)
	throws SQLException
	{
		((CallableStatement)statement).setCharacterStream(parameterName, reader, length);
	}

	public final Object getObject(String parameterName)
	throws SQLException
	{
		return(((CallableStatement)statement).getObject(parameterName));
	}

	/**
	 * The setObject overloads differ in how the target type is chosen: the driver's default
	 * mapping, an explicit java.sql.Types value, or that value plus a scale for numeric and
	 * decimal types.
	 */
	public final void setObject(String parameterName, Object x)
	throws SQLException
	{
		((CallableStatement)statement).setObject(parameterName, x);
	}

	public final void setObject(String parameterName, Object x, int targetSqlType)
	throws SQLException
	{
		((CallableStatement)statement).setObject(parameterName, x, targetSqlType);
	}

	public final void setObject(String parameterName, Object x, int targetSqlType, int scale)
	throws SQLException
	{
		((CallableStatement)statement).setObject(parameterName, x, targetSqlType, scale);
	}

	/**
	 * map supplies custom Java classes for SQL user-defined types; the raw Map type is passed
	 * through as given.
	 */
	public final Object getObject(int parameterIndex, Map map)
	throws SQLException
	{
		return(((CallableStatement)statement).getObject(parameterIndex, map));
	}

	public final String getString(String parameterName)
	throws SQLException
	{
		return(((CallableStatement)statement).getString(parameterName));
	}

	public final void registerOutParameter(String parameterName, int sqlType, String typeName)
	throws SQLException
	{
		((CallableStatement)statement).registerOutParameter(parameterName, sqlType, typeName);
	}

	/**
	 * typeName qualifies the NULL for user-defined and REF types, as in the typed registration
	 * above.
	 */
	public final void setNull(String parameterName, int sqlType, String typeName)
	throws SQLException
	{
		((CallableStatement)statement).setNull(parameterName, sqlType, typeName);
	}

	public final void setString(String parameterName, String x)
	throws SQLException
	{
		((CallableStatement)statement).setString(parameterName, x);
	}

	public final BigDecimal getBigDecimal(String parameterName)
	throws SQLException
	{
		return(((CallableStatement)statement).getBigDecimal(parameterName));
	}

	public final void setBigDecimal(String parameterName, BigDecimal x)
	throws SQLException
	{
		((CallableStatement)statement).setBigDecimal(parameterName, x);
	}

	public final URL getURL(String parameterName)
	throws SQLException
	{
		return(((CallableStatement)statement).getURL(parameterName));
	}

	public final void setURL(String parameterName, URL val)
	throws SQLException
	{
		((CallableStatement)statement).setURL(parameterName, val);
	}

	public final Array getArray(String parameterName)
	throws SQLException
	{
		return(((CallableStatement)statement).getArray(parameterName));
	}

	public final Blob getBlob(String parameterName)
	throws SQLException
	{
		return(((CallableStatement)statement).getBlob(parameterName));
	}

	public final Clob getClob(String parameterName)
	throws SQLException
	{
		return(((CallableStatement)statement).getClob(parameterName));
	}

	public final Date getDate(String parameterName)
	throws SQLException
	{
		return(((CallableStatement)statement).getDate(parameterName));
	}

	public final void setDate(String parameterName, Date x)
	throws SQLException
	{
		((CallableStatement)statement).setDate(parameterName, x);
	}

	/**
	 * The Calendar overloads let the driver build date and time values in the Calendar's time zone
	 * instead of the default one, for databases that store no zone.
	 */
	public final Date getDate(int parameterIndex, Calendar cal)
	throws SQLException
	{
		return(((CallableStatement)statement).getDate(parameterIndex, cal));
	}

	public final Ref getRef(String parameterName)
	throws SQLException
	{
		return(((CallableStatement)statement).getRef(parameterName));
	}

	public final Time getTime(String parameterName)
	throws SQLException
	{
		return(((CallableStatement)statement).getTime(parameterName));
	}

	public final void setTime(String parameterName, Time x)
	throws SQLException
	{
		((CallableStatement)statement).setTime(parameterName, x);
	}

	public final Time getTime(int parameterIndex, Calendar cal)
	throws SQLException
	{
		return(((CallableStatement)statement).getTime(parameterIndex, cal));
	}

	public final Timestamp getTimestamp(String parameterName)
	throws SQLException
	{
		return(((CallableStatement)statement).getTimestamp(parameterName));
	}

	public final void setTimestamp(String parameterName, Timestamp x)
	throws SQLException
	{
		((CallableStatement)statement).setTimestamp(parameterName, x);
	}

	public final Timestamp getTimestamp(int parameterIndex, Calendar cal)
	throws SQLException
	{
		return(((CallableStatement)statement).getTimestamp(parameterIndex, cal));
	}

	/**
	 * The Class overloads ask the driver to convert the value to the given type; with a raw Class
	 * the result is typed Object and needs a cast.
	 */
	public final Object getObject(int parameterIndex, Class type)
	throws SQLException
	{
		return(((CallableStatement)statement).getObject(parameterIndex, type));
	}

	public final Object getObject(String parameterName, Class type)
	throws SQLException
	{
		return(((CallableStatement)statement).getObject(parameterName, type));
	}

	public final Object getObject(String parameterName, Map map)
	throws SQLException
	{
		return(((CallableStatement)statement).getObject(parameterName, map));
	}

	public final Date getDate(String parameterName, Calendar cal)
	throws SQLException
	{
		return(((CallableStatement)statement).getDate(parameterName, cal));
	}

	public final Time getTime(String parameterName, Calendar cal)
	throws SQLException
	{
		return(((CallableStatement)statement).getTime(parameterName, cal));
	}

	public final Timestamp getTimestamp(String parameterName, Calendar cal)
	throws SQLException
	{
		return(((CallableStatement)statement).getTimestamp(parameterName, cal));
	}

	/**
	 * The Calendar setters apply the same time-zone rule when the driver converts the value for
	 * storage.
	 */
	public final void setDate(String parameterName, Date x, Calendar cal)
	throws SQLException
	{
		((CallableStatement)statement).setDate(parameterName, x, cal);
	}

	public final void setTime(String parameterName, Time x, Calendar cal)
	throws SQLException
	{
		((CallableStatement)statement).setTime(parameterName, x, cal);
	}

	public final void setTimestamp(String parameterName, Timestamp x, Calendar cal)
	throws SQLException
	{
		((CallableStatement)statement).setTimestamp(parameterName, x, cal);
	}

	public final Reader getCharacterStream(int parameterIndex)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final Reader getCharacterStream(String parameterName)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final Reader getNCharacterStream(int parameterIndex)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final Reader getNCharacterStream(String parameterName)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final NClob getNClob(int parameterIndex)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final NClob getNClob(String parameterName)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final String getNString(int parameterIndex)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final String getNString(String parameterName)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final RowId getRowId(int parameterIndex)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final RowId getRowId(String parameterName)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final SQLXML getSQLXML(int parameterIndex)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final SQLXML getSQLXML(String parameterName)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final void setAsciiStream(String parameterName, InputStream x)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final void setAsciiStream(String parameterName, InputStream x, long length)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final void setBinaryStream(String parameterName, InputStream x)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final void setBinaryStream(String parameterName, InputStream x, long length)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final void setBlob(String parameterName, Blob x)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final void setBlob(String parameterName, InputStream inputStream)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final void setBlob(String parameterName, InputStream inputStream, long length)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final void setCharacterStream(String parameterName, Reader reader)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final void setCharacterStream(String parameterName, Reader reader, long length)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final void setClob(String parameterName, Clob x)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final void setClob(String parameterName, Reader reader)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final void setClob(String parameterName, Reader reader, long length)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final void setNCharacterStream(String parameterName, Reader value)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final void setNCharacterStream(String parameterName, Reader value, long length)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final void setNClob(String parameterName, NClob value)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final void setNClob(String parameterName, Reader reader)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final void setNClob(String parameterName, Reader reader, long length)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final void setNString(String parameterName, String value)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final void setRowId(String parameterName, RowId x)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}

	public final void setSQLXML(String parameterName, SQLXML xmlObject)
	throws SQLException
	{
		throw(new SQLException("not implemented"));
	}
}
