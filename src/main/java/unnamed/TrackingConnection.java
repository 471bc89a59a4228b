/*
 * Wraps a JDBC Connection that always starts with auto-commit off, and hands out statement
 * wrappers that log and time SQL. One of the constructors opens or adopts the connection; setters
 * then tune debug logging, the query timeout and change tracking before statements are created.
 * The convenience executeQuery and executeUpdate methods reuse a single held statement, closing
 * the previous one each time, and add the wrapper's elapsed time to the Counter. The dirty flag
 * links setDirty, commit and rollback, and most remaining Connection methods forward straight to
 * the driver connection without wrapping.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public final class TrackingConnection
    implements Connection
{

    /**
     * Context label pushed onto the log context by setLogContext; every constructor starts it as
     * DBConnect.
     */
    public String name;
    /**
     * Driver class name; it stays null when the connection was opened without one or adopted, and
     * reconnect then skips loading a driver class.
     */
    private String driver;
    public String url;
    private String user;
    private String password;
    private Connection connection;
    /**
     * The one statement held through newStatement and replaceStatement; each convenience query or
     * update closes it and replaces it.
     */
    private Statement statement;
    public boolean debug;
    public long traceThreshold;
    /**
     * Timeout in seconds, applied to tracked statements when they are created; 0 means no limit
     * under JDBC, and a later change does not touch statements that already exist.
     */
    private int queryTimeout;
    public boolean trackStatements;
    /**
     * Only setDirty can set this to true; commit and a tracked rollback clear it, and rollback
     * reads it only when trackChanges is on.
     */
    public boolean dirty;
    public boolean trackChanges;
    private Logger2 logContext;
    /**
     * Sums the elapsed time of each LoggingStatement run through executeQuery or executeUpdate;
     * setTracker lets several connections share one Counter.
     */
    public Counter tracker;

    /**
     * Connects with URL, user and password but loads no driver class, so DriverManager must find a
     * matching driver by itself.
     */
    public TrackingConnection(String s, String s1, String s2)
        throws Exception
    {
        name = "DBConnect";
        debug = false;
        traceThreshold = -1L;
        queryTimeout = 0;
        trackStatements = true;
        dirty = false;
        trackChanges = false;
        logContext = Logger2.getInstance().copy();
        tracker = new Counter();
        connection = DriverManager.getConnection(s, s1, s2);
        // Auto-commit is turned off at once, so every change waits for an explicit commit or
        // rollback.
        connection.setAutoCommit(false);
        driver = null;
        url = s;
        user = s1;
        password = s2;
    }

    public TrackingConnection(String s, String s1, String s2, String s3)
        throws Exception
    {
        name = "DBConnect";
        debug = false;
        traceThreshold = -1L;
        queryTimeout = 0;
        trackStatements = true;
        dirty = false;
        trackChanges = false;
        logContext = Logger2.getInstance().copy();
        tracker = new Counter();
        // Creating an instance of the named class runs its static initializer, which is where JDBC
        // drivers register themselves before getConnection looks for them.
        Class.forName(s).newInstance();
        connection = DriverManager.getConnection(s1, s2, s3);
        connection.setAutoCommit(false);
        driver = s;
        url = s1;
        user = s2;
        password = s3;
    }

    private TrackingConnection(String s, String s1)
        throws Exception
    {
        name = "DBConnect";
        debug = false;
        traceThreshold = -1L;
        queryTimeout = 0;
        trackStatements = true;
        dirty = false;
        trackChanges = false;
        logContext = Logger2.getInstance().copy();
        tracker = new Counter();
        // Registers a new driver instance explicitly, then connects with the URL alone, so any
        // credentials must be part of the URL; the user name is read back from the metadata.
        DriverManager.registerDriver((Driver)Class.forName(s).newInstance());
        connection = DriverManager.getConnection(s1);
        connection.setAutoCommit(false);
        driver = s;
        url = s1;
        user = connection.getMetaData().getUserName();
    }

    /**
     * Adopts an existing connection and turns auto-commit off on that same object; URL and user
     * come from its metadata, and driver is left null.
     */
    public TrackingConnection(Connection connection1)
        throws SQLException
    {
        name = "DBConnect";
        debug = false;
        traceThreshold = -1L;
        queryTimeout = 0;
        trackStatements = true;
        dirty = false;
        trackChanges = false;
        logContext = Logger2.getInstance().copy();
        tracker = new Counter();
        connection = connection1;
        connection.setAutoCommit(false);
        url = connection1.getMetaData().getURL();
        user = connection.getMetaData().getUserName();
    }

    private String getName()
    {
        return name;
    }

    public final void setName(String s)
    {
        name = s;
    }

    /**
     * Adjusts the level of the logger returned by logContext.copy(). With debug on, a level whose
     * intLevel is below DEBUG_LEVEL's is set to DEBUG_LEVEL; with debug off, one above
     * INFO_LEVEL's is set to INFO_LEVEL. The debug flag is read on every call, so setDebug takes
     * effect at the next log call.
     */
    public final Logger2 getLogContext()
    {
        Logger2 tracker1 = logContext.copy();
        if(debug && tracker1.getLevel().intLevel < LogLevel.DEBUG_LEVEL.intLevel)
            tracker1.setLevel(LogLevel.DEBUG_LEVEL);
        else
        if(!debug && tracker1.getLevel().intLevel > LogLevel.INFO_LEVEL.intLevel)
            tracker1.setLevel(LogLevel.INFO_LEVEL);
        return tracker1;
    }

    /**
     * Stores the given logger's copy with the same level adjustment, then empties its context
     * stack and pushes the current name, if any. Call setName first, because a later rename does
     * not change the pushed context.
     */
    public final void setLogContext(Logger2 logger)
    {
        logContext = logger.copy();
        if(debug && logContext.getLevel().intLevel < LogLevel.DEBUG_LEVEL.intLevel)
            logContext.setLevel(LogLevel.DEBUG_LEVEL);
        else
        if(!debug && logContext.getLevel().intLevel > LogLevel.INFO_LEVEL.intLevel)
            logContext.setLevel(LogLevel.INFO_LEVEL);
        logContext.clearContextStack();
        if(name != null)
            logContext.pushContext(name);
    }

    private boolean isDebug()
    {
        return debug;
    }

    private String describeConnection()
        throws SQLException
    {
        DatabaseMetaData metadata = connection.getMetaData();
        return "\nConnected to " + metadata.getURL() + "\n" + "Driver       " + metadata.getDriverName() + "\n" + "Version      " + metadata.getDriverVersion() + " ";
    }

    public final void setDebug(boolean flag)
    {
        debug = flag;
    }

    public final long getTraceThreshold()
    {
        return traceThreshold;
    }

    public final void setTraceThreshold(long l)
    {
        traceThreshold = l;
    }

    public final void setAutoCommit(boolean flag)
        throws SQLException
    {
        connection.setAutoCommit(flag);
    }

    public final void setQueryTimeout(int i)
    {
        if(i < 0)
        {
            throw new IllegalArgumentException("query timeout cannot be < 0: " + i);
        } else
        {
            queryTimeout = i;
            return;
        }
    }

    public final void setTrackStatements(boolean flag)
    {
        trackStatements = flag;
    }

    /**
     * Opens a new driver connection with the stored URL and credentials and turns auto-commit off
     * again; the field is simply overwritten, so the old connection must already be closed, as
     * restart ensures.
     */
    private void reconnect()
        throws Exception
    {
        if(driver != null)
            Class.forName(driver).newInstance();
        connection = DriverManager.getConnection(url, user, password);
        connection.setAutoCommit(false);
    }

    /**
     * Rolls back first so uncommitted work is discarded, and closes in finally so the connection
     * is released even if the rollback throws. With trackChanges on and dirty false, no rollback
     * reaches the database.
     */
    public final void close()
        throws SQLException
    {
        try
        {
            rollback();
        }
        finally
        {
            connection.close();
        }
    }

    /**
     * Reconnect runs in finally, so a failure while closing still leaves a new connection open;
     * the close exception then propagates unless reconnect itself throws, which replaces it.
     */
    private void restart()
        throws Exception
    {
        try
        {
            close();
        }
        finally
        {
            reconnect();
        }
    }

    /**
     * With trackChanges on, the database rollback happens only when dirty is set, and dirty is
     * then cleared; with it off, every call rolls back and leaves dirty unchanged. Example:
     * trackChanges on and dirty false logs the no-changes trace and touches nothing.
     */
    public final void rollback()
        throws SQLException
    {
        if(trackChanges)
        {
            if(dirty)
            {
                connection.rollback();
                dirty = false;
                getLogContext().trace("[CONTRL] rollback()");
            } else
            {
                getLogContext().trace("[CONTRL] no changes required");
            }
        } else
        {
            connection.rollback();
            getLogContext().trace("[CONTRL] rollback()");
        }
    }

    public final void commit()
        throws SQLException
    {
        // Both branches commit and clear the dirty flag; tracking only changes the log message,
        // because committing is always safe to repeat.
        if(trackChanges && !dirty)
        {
            connection.commit();
            dirty = false;
            getLogContext().trace("[CONTRL] commit with no changes required");
        } else
        {
            connection.commit();
            dirty = false;
            getLogContext().trace("[CONTRL] commit()");
        }
    }

    /**
     * Negative limits become 0, which JDBC treats as no limit, so -5 means unlimited; only the
     * currently held statement is affected, and nothing happens before one exists.
     */
    private void limitRows(int i)
        throws SQLException
    {
        if(i < 0)
            i = 0;
        if(statement != null)
            statement.setMaxRows(i);
    }

    /**
     * A SQLException from getMetaData itself propagates because that call is outside the try; a
     * failing support query, including an AbstractMethodError from a driver class that lacks the
     * method, is reported as unsupported.
     */
    public final boolean supportsConcurrency(int i, int j)
        throws SQLException
    {
        DatabaseMetaData metadata = connection.getMetaData();
        try
        {
            return metadata.supportsResultSetConcurrency(i, j);
        }
        catch(SQLException _ex)
        {
            return false;
        }
        catch(AbstractMethodError _ex)
        {
            return false;
        }
    }

    /**
     * Closing the held statement first also closes, under JDBC, any ResultSet it produced, so a
     * result from an earlier convenience query cannot be read after the next convenience call.
     */
    private Statement replaceStatement(int i, int j)
        throws SQLException
    {
        if(statement != null)
            statement.close();
        statement = createStatement(i, j);
        return statement;
    }

    /**
     * Does the same replacement as replaceStatement with default type and concurrency; a caller
     * must not keep the returned statement past the next convenience query or update.
     */
    public final Statement newStatement()
        throws SQLException
    {
        if(statement != null)
            statement.close();
        statement = createStatement();
        return statement;
    }

    @Override
    public final Statement createStatement(int i, int j)
        throws SQLException
    {
		Statement loggingstatement = new LoggingStatement(this, connection.createStatement(i, j), trackStatements);
        // The stored timeout reaches only tracked statements; untracked ones keep the driver's
        // default.
        if(trackStatements)
            loggingstatement.setQueryTimeout(queryTimeout);
        return loggingstatement;
    }

    @Override
    public final Statement createStatement()
        throws SQLException
    {
		Statement loggingstatement = new LoggingStatement(this, connection.createStatement(), trackStatements);
        if(trackStatements)
            loggingstatement.setQueryTimeout(queryTimeout);
        return loggingstatement;
    }

    public final PreparedStatement prepareStatement(String s)
        throws SQLException
    {
        // Prepared statements get a StatementWrapper that also receives the SQL text; the prepare
        // overloads with extra arguments further down return the driver's statement instead.
        PreparedStatement preparedstatement = new StatementWrapper(this, connection.prepareStatement(s), s, trackStatements);
        if(trackStatements)
            preparedstatement.setQueryTimeout(queryTimeout);
        return preparedstatement;
    }

    @Override
    public final CallableStatement prepareCall(String s)
        throws SQLException
    {
		CallableStatement loggedcallablestatement = new LoggedCallableStatement(this, connection.prepareCall(s), s, trackStatements);
        if(trackStatements)
            loggedcallablestatement.setQueryTimeout(queryTimeout);
        return loggedcallablestatement;
    }

    private String bindParameters(String s, String as[])
    {
        return bindParametersRepeated(s, as, 1);
    }

    /**
     * Each pass replaces the leftmost remaining ? once per value, in order, and the passes repeat
     * i times. Example: "? ? ? ?" with values x and y gives "x y x y" when i is 2, and "x y ? ?"
     * when i is 1. Values go in as given, without quoting, and a ? inside an inserted value can be
     * taken by a later replacement.
     */
    private String bindParametersRepeated(String s, String as[], int i)
    {
        for(int k = 0; k < i; k++)
        {
            for(int j = 0; j < as.length; j++)
                s = org.apache.commons.lang.StringUtils.replaceOnce(s, "?", as[j]);

        }

        // In debug mode the bound SQL is written to standard output between blank lines, not to
        // the logger.
        if(debug)
        {
            System.out.println();
            System.out.println(s);
            System.out.println();
        }
        return s;
    }

    /**
     * Puts a space before each line and drops the line breaks, so lines "select *" and "from t"
     * become " select * from t", keeping words apart where a line has no trailing space. An
     * IOException while reading is rethrown as FileNotFoundException with the same message.
     */
    private static String readFileText(String s)
        throws FileNotFoundException
    {
        BufferedReader bufferedreader = new BufferedReader(new FileReader(s));
        StringBuffer stringbuffer = new StringBuffer();
        try
        {
            String s1;
            while((s1 = bufferedreader.readLine()) != null)
            {
                stringbuffer.append(" ");
                stringbuffer.append(s1);
            }
            bufferedreader.close();
        }
        catch(IOException ioexception)
        {
            throw new FileNotFoundException(ioexception.getMessage());
        }
        return stringbuffer.toString();
    }

    public final ResultSet executeQuery(String s)
        throws SQLException
    {
        Statement statement1 = newStatement();
        ResultSet resultset = statement1.executeQuery(s);
        // The elapsed time is added only after the query returns, so a query that throws adds
        // nothing to tracker.
        if(statement1 instanceof LoggingStatement)
            tracker.add(((LoggingStatement)statement1).getElapsed());
        return resultset;
    }

    /**
     * Same as executeQuery(String), but the held statement is created with the given result set
     * type and concurrency.
     */
    public final ResultSet executeQuery(String s, int i, int j)
        throws SQLException
    {
        Statement statement1 = replaceStatement(i, j);
        ResultSet resultset = statement1.executeQuery(s);
        if(statement1 instanceof LoggingStatement)
            tracker.add(((LoggingStatement)statement1).getElapsed());
        return resultset;
    }

    public final int executeUpdate(String s)
        throws SQLException
    {
        Statement loggingstatement = newStatement();
        int i = loggingstatement.executeUpdate(s);
        if(loggingstatement instanceof LoggingStatement)
            tracker.add(((LoggingStatement)loggingstatement).getElapsed());
        return i;
    }

    private ResultSet executeQueryFile(String s)
        throws FileNotFoundException, SQLException
    {
        return executeQuery(readFileText(s));

    }

    private int executeUpdateFile(String s)
        throws FileNotFoundException, SQLException
    {
        return executeUpdate(readFileText(s));

    }

    /**
     * Adds a block with SQLState, message and vendor code for each exception in the
     * getNextException chain, each block ending with a blank line; a null argument gives only the
     * header.
     */
    private static String formatSqlException(SQLException sqlexception)
    {
        String s = "\n*** SQLException caught ***\n";
        for(; sqlexception != null; sqlexception = sqlexception.getNextException())
        {
            String s1 = s + "SQLState: " + sqlexception.getSQLState() + "\n";
            s1 = s1 + "Message:  " + sqlexception.getMessage() + "\n";
            s1 = s1 + "Vendor:   " + sqlexception.getErrorCode() + "\n";
            s = s1 + "\n";
        }

        return s;
    }

    /**
     * Prints the whole warning chain to standard output and returns true if there was at least one
     * warning, false for null.
     */
    private static boolean printWarnings(SQLWarning sqlwarning)
    {
        boolean flag = false;
        if(sqlwarning != null)
        {
            System.out.println("\n *** Warning ***\n");
            flag = true;
            while(sqlwarning != null) 
            {
                System.out.println("SQLState: " + sqlwarning.getSQLState());
                System.out.println("Message:  " + sqlwarning.getMessage());
                System.out.println("Vendor:   " + sqlwarning.getErrorCode());
                System.out.println("");
                sqlwarning = sqlwarning.getNextWarning();
            }
        }
        return flag;
    }

    public final void setTransactionIsolation(int i)
        throws SQLException
    {
        connection.setTransactionIsolation(i);
    }

    public final int getTransactionIsolation()
        throws SQLException
    {
        return connection.getTransactionIsolation();
    }

    public final DatabaseMetaData getMetaData()
        throws SQLException
    {
        return connection.getMetaData();
    }

    public final boolean isClosed()
        throws SQLException
    {
        return connection.isClosed();
    }

    private Connection getRawConnection()
    {
        return connection;
    }

    public final String getUrl()
    {
        return url;
    }

    private String getUser()
    {
        return user;
    }

    // Inserts the user name into Oracle and DB2 URLs
    private String getMaskedUrl()
    {
        if(url.indexOf("oracle") != -1)
            return StringUtils.replace(url, "@", user + "@");
        if(url.indexOf("db2") != -1)
            return StringUtils.replace(url, "//", user + "@//");
        else
            return url;
    }

    private boolean isDirty()
    {
        return dirty;
    }

    /**
     * With trackChanges on, rollback reaches the database only after this has been called with
     * true.
     */
    public final void setDirty(boolean flag)
    {
        dirty = flag;
    }

    public final void setTrackChanges(boolean flag)
    {
        trackChanges = flag;
    }

    public final void setTracker(Counter counter)
    {
        tracker = counter;
    }

    public final void clearWarnings()
        throws SQLException
    {
        connection.clearWarnings();
    }

    /**
     * Unlike the two-argument form, this returns the driver's statement directly, so it gets no
     * logging, timing or query timeout.
     */
    @Override
    public final Statement createStatement(int i, int j, int k)
        throws SQLException
    {
        return connection.createStatement(i, j, k);
    }

    public final boolean getAutoCommit()
        throws SQLException
    {
        return connection.getAutoCommit();
    }

    public final String getCatalog()
        throws SQLException
    {
        return connection.getCatalog();
    }

    public final int getHoldability()
        throws SQLException
    {
        return connection.getHoldability();
    }

    public final Map getTypeMap()
        throws SQLException
    {
        return connection.getTypeMap();
    }

    public final SQLWarning getWarnings()
        throws SQLException
    {
        return connection.getWarnings();
    }

    public final boolean isReadOnly()
        throws SQLException
    {
        return connection.isReadOnly();
    }

    public final String nativeSQL(String s)
        throws SQLException
    {
        return connection.nativeSQL(s);
    }

    /**
     * This and the prepare overloads that follow forward straight to the driver, without wrappers
     * or the stored query timeout.
     */
    @Override
    public final CallableStatement prepareCall(String s, int i, int j)
        throws SQLException
    {
        return connection.prepareCall(s, i, j);
    }

    @Override
    public final CallableStatement prepareCall(String s, int i, int j, int k)
        throws SQLException
    {
        return connection.prepareCall(s, i, j, k);
    }

    @Override
    public final PreparedStatement prepareStatement(String s, int i)
        throws SQLException
    {
        return connection.prepareStatement(s, i);
    }

    @Override
    public final PreparedStatement prepareStatement(String s, int ai[])
        throws SQLException
    {
        return connection.prepareStatement(s, ai);
    }

    @Override
    public final PreparedStatement prepareStatement(String s, String as[])
        throws SQLException
    {
        return connection.prepareStatement(s, as);
    }

    @Override
    public final PreparedStatement prepareStatement(String s, int i, int j)
        throws SQLException
    {
        return connection.prepareStatement(s, i, j);
    }

    @Override
    public final PreparedStatement prepareStatement(String s, int i, int j, int k)
        throws SQLException
    {
        return connection.prepareStatement(s, i, j, k);
    }

    @Override
    public final void releaseSavepoint(Savepoint savepoint)
        throws SQLException
    {
        connection.releaseSavepoint(savepoint);
    }

    @Override
    public final void rollback(Savepoint savepoint)
        throws SQLException
    {
        connection.rollback(savepoint);
    }

    public final void setCatalog(String s)
        throws SQLException
    {
        connection.setCatalog(s);
    }

    public final void setHoldability(int i)
        throws SQLException
    {
        connection.setHoldability(i);
    }

    public final void setReadOnly(boolean flag)
        throws SQLException
    {
        connection.setReadOnly(flag);
    }

    @Override
    public final Savepoint setSavepoint()
        throws SQLException
    {
        return connection.setSavepoint();
    }

    @Override
    public final Savepoint setSavepoint(String s)
        throws SQLException
    {
        return connection.setSavepoint(s);
    }

    public final void setTypeMap(Map map)
        throws SQLException
    {
        connection.setTypeMap(map);
    }

    public final boolean isWrapperFor(Class class1)
        throws SQLException
    {
        return connection.isWrapperFor(class1);
    }

    @Override
    public final Object unwrap(Class class1)
        throws SQLException
    {
        return connection.unwrap(class1);
    }

    public final Clob createClob()
        throws SQLException
    {
        return connection.createClob();
    }

    public final Blob createBlob()
        throws SQLException
    {
        return connection.createBlob();
    }

    public final NClob createNClob()
        throws SQLException
    {
        return connection.createNClob();
    }

    public final SQLXML createSQLXML()
        throws SQLException
    {
        return connection.createSQLXML();
    }
    
    public final boolean isValid(int i)
        throws SQLException
    {
        return connection.isValid(i);
    }

    
    public final void setClientInfo(String s, String s1)
        throws SQLClientInfoException
    {
        connection.setClientInfo(s, s1);
    }
    
    public final void setClientInfo(Properties properties)
        throws SQLClientInfoException
    {
        connection.setClientInfo(properties);
    }

    public final String getClientInfo(String s)
        throws SQLException
    {
        return connection.getClientInfo(s);
    }

    
    public final Properties getClientInfo()
        throws SQLException
    {
        return connection.getClientInfo();
    }

    @Override
    public final Array createArrayOf(String s, Object aobj[])
        throws SQLException
    {
        return connection.createArrayOf(s, aobj);
    }

    @Override
    public final Struct createStruct(String s, Object aobj[])
        throws SQLException
    {
        return connection.createStruct(s, aobj);
    }

    public final void setSchema(String s)
        throws SQLException
    {
        connection.setSchema(s);
    }

    public final String getSchema()
        throws SQLException
    {
        return connection.getSchema();
    }

    public final void abort(Executor executor)
        throws SQLException
    {
        connection.abort(executor);
    }

    public final void setNetworkTimeout(Executor executor, int i)
        throws SQLException
    {
        connection.setNetworkTimeout(executor, i);
    }

    public final int getNetworkTimeout()
        throws SQLException
    {
        return connection.getNetworkTimeout();
    }

}
