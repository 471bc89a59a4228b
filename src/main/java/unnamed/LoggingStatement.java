/*
 * Wraps a JDBC Statement so that executeQuery, executeUpdate and the one-argument execute are
 * timed with a Stopwatch and logged through the TrackingConnection's log context. All other calls
 * go straight to the delegate. The three timed methods push a context label, call the delegate,
 * then in a finally block stop the timer and call logTimed, so failures are logged before they are
 * rethrown. Updates and executes set the connection's dirty flag; queries do not. A query timeout
 * set on this object is held in a field and only reaches the delegate at the start of
 * executeUpdate.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * A delegating Statement that logs each executed SQL statement with its elapsed time
 * through the log context of the TrackingConnection.
 * The captured query timeout is only applied to the delegate before updates, and only
 * while the 'applyTimeout' switch is on.
 */
public class LoggingStatement implements Statement {
    /**
     * Connection whose log context, trace threshold and dirty flag the timed methods use; it must
     * be non-null before any of them is called.
     */
    public TrackingConnection monitor = null;
    public Statement delegate = null;
    public boolean applyTimeout = true;
    /**
     * Timeout in seconds as passed to setQueryTimeout; it stays 0 until set, which JDBC treats as
     * no limit.
     */
    public int queryTimeout = 0;

    public LoggingStatement(TrackingConnection p_monitor, Statement p_delegate) {
        this(p_monitor, p_delegate, true);

    }

    /**
     * @param p_applyTimeout whether the captured query timeout is set on the delegate before an update.
     */
    public LoggingStatement(TrackingConnection p_monitor, Statement p_delegate, boolean p_applyTimeout) {
        monitor = p_monitor;
        delegate = p_delegate;
        applyTimeout = p_applyTimeout;
    }

    /**
     * Replaced on each timed call, so it holds only the latest execution's timing; it is null
     * until the first one.
     */
    private Stopwatch timer;

    @Override
    public ResultSet executeQuery(String sql) throws SQLException {
        timer = new Stopwatch();
        timer.start();
        ResultSet result = null;
        SQLException error = null;

        // The label pushed next stays on the connection's shared log context, and logTimed may add
        // "too long" after it.
        Logger2 logger = monitor.getLogContext();
        logger.pushContext("QUERY");
        try {
            result = delegate.executeQuery(sql);
        } catch (SQLException e) {
            error = e;
                throw e;
        } finally {
            timer.stop();
            // Runs on both success and failure; on failure, error carries the exception so the
            // logged line includes its message.
            logTimed(logger, timer.getElapsed(), monitor.traceThreshold, sql, error);
        }

        return result;
    }

    public int executeUpdate(String sql) throws SQLException {
        timer = new Stopwatch();
        timer.start();
        // Set before the statement runs so the delegate honours it; with applyTimeout off, the
        // delegate keeps whatever timeout it already had.
        if (applyTimeout) {
            delegate.setQueryTimeout(queryTimeout);
        }
        int result = 0;
        SQLException error = null;
        Logger2 logger = monitor.getLogContext();
        logger.pushContext("UPDATE");
        try {

            result = delegate.executeUpdate(sql);

        } catch (SQLException e) {
            error = e;
            throw e;

        } finally {
            timer.stop();
            // Set even when the update throws, because this sits in the finally block.
            monitor.dirty = true;
            // On failure result is still 0, so the log shows "0 ROWS" alongside the error text.
            logger.pushContext(result + " ROWS");
            logTimed(logger, timer.getElapsed(), monitor.traceThreshold, sql, error);
        }
        return result;
    }

    public void close() throws SQLException {
        delegate.close();
    }

    public int getMaxFieldSize() throws SQLException {
        return delegate.getMaxFieldSize();
    }

    public void setMaxFieldSize(int max) throws SQLException {
        delegate.setMaxFieldSize(max);
    }

    public int getMaxRows() throws SQLException {
        return delegate.getMaxRows();
    }

    public void setMaxRows(int max) throws SQLException {
        delegate.setMaxRows(max);
    }

    public void setEscapeProcessing(boolean enable) throws SQLException {
        delegate.setEscapeProcessing(enable);
    }

    /**
     * Reads the delegate's own timeout, which matches the captured value only after an update has
     * applied it.
     */
    public int getQueryTimeout() throws SQLException {
        return delegate.getQueryTimeout();
    }

    /**
     * only captures the timeout, it is not sent to the delegate here;
     * it is applied in executeUpdate while applyTimeout is set.
     */
    public void setQueryTimeout(int queryTimeout) throws SQLException {
        this.queryTimeout = queryTimeout;
    }

    /**
     * switches whether the captured timeout is applied to the statement before updates,
     * the default initial value is TRUE.
     */

    public final void setApplyTimeout(boolean applyTimeout) {
        this.applyTimeout = applyTimeout;
    }

    public void cancel() throws SQLException {
        delegate.cancel();
    }

    public SQLWarning getWarnings() throws SQLException {
        return delegate.getWarnings();
    }

    public void clearWarnings() throws SQLException {
        delegate.clearWarnings();
    }

    public void setCursorName(String name) throws SQLException {
        delegate.setCursorName(name);
    }

    public boolean execute(String sql) throws SQLException {
        timer = new Stopwatch();
        timer.start();
        boolean result = false;
        SQLException error = null;
        Logger2 logger = monitor.getLogContext();
        logger.pushContext("EXECUTE");
        try {
            result = delegate.execute(sql);
        } catch (SQLException e) {
            error = e;
            throw e;
        } finally {
            timer.stop();
            monitor.dirty = true;
            // Pushes "true" when the first result is a ResultSet and "false" otherwise, including
            // after a failure, since result keeps its initial false.
            logger.pushContext(result + "");
            logTimed(logger, timer.getElapsed(), monitor.traceThreshold, sql, error);
        }

        return result;
    }

    public ResultSet getResultSet() throws SQLException {
        return delegate.getResultSet();
    }

    public int getUpdateCount() throws SQLException {
        return delegate.getUpdateCount();
    }

    public boolean getMoreResults() throws SQLException {
        return delegate.getMoreResults();
    }

    public void setFetchDirection(int direction) throws SQLException {
        delegate.setFetchDirection(direction);
    }

    public int getFetchDirection() throws SQLException {
        return delegate.getFetchDirection();
    }

    public void setFetchSize(int rows) throws SQLException {
        delegate.setFetchSize(rows);
    }

    public int getFetchSize() throws SQLException {
        return delegate.getFetchSize();
    }

    public int getResultSetConcurrency() throws SQLException {
        return delegate.getResultSetConcurrency();
    }

    public int getResultSetType() throws SQLException {
        return delegate.getResultSetType();
    }

    public void addBatch(String sql) throws SQLException {
        delegate.addBatch(sql);
    }

    public void clearBatch() throws SQLException {
        delegate.clearBatch();
    }

    /**
     * Batches go straight to the delegate: they are not timed or logged, do not receive the
     * captured timeout and do not set the dirty flag.
     */
    public int[] executeBatch() throws SQLException {
        return delegate.executeBatch();
    }

    public Connection getConnection() throws SQLException {
        return delegate.getConnection();
    }




    public boolean execute(String p_sql, int p_auto_generated_keys) throws SQLException {
        throw new SQLException("not implemented");
    }

    public boolean getMoreResults(int p_current_results) throws SQLException {
        throw new SQLException("not implemented");
    }

    public ResultSet getGeneratedKeys() throws SQLException {
        throw new SQLException("not implemented");
    }

    public int executeUpdate(String p_sql, int p_auto_generated_keys) throws SQLException {
        throw new SQLException("not implemented");
    }

    public int executeUpdate(String p_sql, int[] p_column_indices) throws SQLException {
        throw new SQLException("not implemented");
    }

    public int executeUpdate(String p_sql, String[] p_column_names) throws SQLException {
        throw new SQLException("not implemented");
    }

    public boolean execute(String p_sql, int[] p_column_indices) throws SQLException {
        throw new SQLException("not implemented");
    }

    public boolean execute(String p_sql, String[] p_column_names) throws SQLException {
        throw new SQLException("not implemented");
    }

    public int getResultSetHoldability() throws SQLException {
        throw new SQLException("not implemented");
    }

    /**
     * convenience method to get the time elapsed during the last execution of this statement.
     */

    public final long getElapsed() {
        // Reports the latest timed call; before any executeQuery, executeUpdate or execute the
        // timer is still null, so this throws a NullPointerException.
        return timer.getElapsed();
    }

    public boolean isClosed() throws SQLException {
        throw new SQLException("not implemented");
    }

    public boolean isPoolable() throws SQLException {
        throw new SQLException("not implemented");
    }

    public void setPoolable(boolean p_poolable) throws SQLException {
        throw new SQLException("not implemented");
    }

    public void closeOnCompletion() throws SQLException {
        delegate.closeOnCompletion();
    }

    public boolean isCloseOnCompletion() throws SQLException {
        return delegate.isCloseOnCompletion();
    }

    public boolean isWrapperFor(Class<?> p_iface) throws SQLException {
        throw new SQLException("not implemented");
    }

    public Object unwrap(Class p_iface) throws SQLException {
        throw new SQLException("not implemented");
    }

    /** Failures log at finer, statements over the connection's trace threshold at fine, the rest at info. */
    static void logTimed(Logger2 logger, long elapsed, long traceThreshold, String sql, SQLException error) {
        // A threshold of 0 or less turns slow detection off; e.g. threshold 500 with elapsed 800
        // marks the call slow, while elapsed exactly 500 does not.
        boolean isSlow = traceThreshold > 0 && elapsed > traceThreshold;
        if (isSlow) {
            logger.pushContext("too long");
        }
        // Errors take precedence over slowness, so a slow failure is logged at finer but still
        // carries the "too long" context.
        if (error != null) {
            logger.finer(elapsed, sql + " -> " + error.getMessage());
        } else if (isSlow) {
            logger.fine(elapsed, sql);
        } else {
            logger.info(elapsed, sql);
        }
    }
}
