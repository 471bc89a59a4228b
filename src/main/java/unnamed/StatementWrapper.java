package unnamed;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * The PreparedStatement that TrackingConnection hands out: the three parameterless executes are
 * timed and logged through the connection's log context; the calls it shares with a plain
 * statement are LoggingStatement's, and the parameter setters go straight to the wrapped statement.
 * The query timeout is only captured by setQueryTimeout and set on the wrapped statement before
 * each execute, and only when the wrapper was made with applyTimeout on.
 */
public class StatementWrapper extends LoggingStatement implements PreparedStatement {
    public TrackingConnection connection;
    public PreparedStatement statement;
    public String sql;
    /**
     * This is true only if applyTimeout was on when setQueryTimeout was called. Otherwise the
     * captured timeout never reaches the wrapped statement.
     */
    public boolean queryTimeoutSet = false;

    public StatementWrapper(TrackingConnection connection, PreparedStatement statement, String sql, boolean applyTimeout) {
        super(connection, statement, applyTimeout);
        this.connection = connection;
        this.statement = statement;
        // This text is what every execute logs. The parameter values set later are not part of it.
        this.sql = sql;
    }

    public final String getSql() {
        return sql;
    }

    /**
     * only captures the timeout; it is set on the wrapped statement before each execute
     * while applyTimeout is on.
     */
    public void setQueryTimeout(int seconds) throws SQLException {
        queryTimeout = seconds;
        // The timeout is captured here, and no call goes to the wrapped statement until the next
        // execute.
        queryTimeoutSet = applyTimeout;
    }

    public ResultSet executeQuery() throws SQLException {
        // start sets the timeout before any context is pushed. If that fails, the execute is
        // neither run nor logged.
        Stopwatch timer = start();
        Logger2 logger = connection.getLogContext();
        logger.pushContext("QUERY");
        SQLException error = null;
        try {
            // The ResultSet is the wrapped statement's own. The time logged covers only the
            // execute, not reading the rows.
            return statement.executeQuery();
        } catch (SQLException e) {
            error = e;
            // The exception is rethrown unchanged. It is kept only so that the log entry carries
            // it.
            throw e;
        } finally {
            // Logging happens on success and on failure alike. error is null when the query went
            // through.
            log(logger, timer, error);
        }
    }

    public int executeUpdate() throws SQLException {
        Stopwatch timer = start();
        Logger2 logger = connection.getLogContext();
        logger.pushContext("UPDATE");
        // This stays 0 when the update fails, so the log then shows "0 ROWS" along with the error.
        int result = 0;
        SQLException error = null;
        try {
            result = statement.executeUpdate();
        } catch (SQLException e) {
            error = e;
            throw e;
        } finally {
            // The connection is marked dirty even when the update failed, because this runs in the
            // finally block.
            connection.dirty = true;
            logger.pushContext(result + " ROWS");
            log(logger, timer, error);
        }
        return result;
    }

    public boolean execute() throws SQLException {
        Stopwatch timer = start();
        Logger2 logger = connection.getLogContext();
        logger.pushContext("EXECUTE");
        // This is true when the first result is a ResultSet. It stays false when the execute
        // fails.
        boolean result = false;
        SQLException error = null;
        try {
            result = statement.execute();
        } catch (SQLException e) {
            error = e;
            throw e;
        } finally {
            // As with executeUpdate, the connection is marked dirty whatever the outcome, even for
            // a plain query.
            connection.dirty = true;
            logger.pushContext(result + "");
            log(logger, timer, error);
        }
        return result;
    }

    private Stopwatch start() throws SQLException {
        if (queryTimeoutSet) {
            // The timeout is set again before every execute, so a new value takes effect on the
            // next one.
            statement.setQueryTimeout(queryTimeout);
        }
        Stopwatch timer = new Stopwatch();
        // The timer starts after the timeout is set, so that call is not part of the logged time.
        timer.start();
        return timer;
    }

    private void log(Logger2 logger, Stopwatch timer, SQLException error) {
        timer.stop();
        // Each entry goes out with the connection's traceThreshold and the same sql text.
        logTimed(logger, timer.getElapsed(), connection.traceThreshold, sql, error);
    }

    public void addBatch() throws SQLException {
        // Batching, parameter setting and metadata pass straight through. They are not timed, not
        // logged, and do not mark the connection dirty.
        statement.addBatch();
    }

    public void clearParameters() throws SQLException {
        // Clearing parameters leaves the captured timeout and the sql text as they are.
        statement.clearParameters();
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        return statement.getMetaData();
    }

    public ParameterMetaData getParameterMetaData() throws SQLException {
        return statement.getParameterMetaData();
    }

    public void setArray(int parameterIndex, Array x) throws SQLException {
        statement.setArray(parameterIndex, x);
    }

    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
        statement.setAsciiStream(parameterIndex, x);
    }

    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
        statement.setAsciiStream(parameterIndex, x, length);
    }

    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
        statement.setAsciiStream(parameterIndex, x, length);
    }

    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
        statement.setBigDecimal(parameterIndex, x);
    }

    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
        statement.setBinaryStream(parameterIndex, x);
    }

    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
        statement.setBinaryStream(parameterIndex, x, length);
    }

    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
        statement.setBinaryStream(parameterIndex, x, length);
    }

    public void setBlob(int parameterIndex, Blob x) throws SQLException {
        statement.setBlob(parameterIndex, x);
    }

    public void setBlob(int parameterIndex, InputStream x) throws SQLException {
        statement.setBlob(parameterIndex, x);
    }

    public void setBlob(int parameterIndex, InputStream x, long length) throws SQLException {
        statement.setBlob(parameterIndex, x, length);
    }

    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        statement.setBoolean(parameterIndex, x);
    }

    public void setByte(int parameterIndex, byte x) throws SQLException {
        statement.setByte(parameterIndex, x);
    }

    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        statement.setBytes(parameterIndex, x);
    }

    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
        statement.setCharacterStream(parameterIndex, reader);
    }

    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
        statement.setCharacterStream(parameterIndex, reader, length);
    }

    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
        statement.setCharacterStream(parameterIndex, reader, length);
    }

    public void setClob(int parameterIndex, Clob x) throws SQLException {
        statement.setClob(parameterIndex, x);
    }

    public void setClob(int parameterIndex, Reader reader) throws SQLException {
        statement.setClob(parameterIndex, reader);
    }

    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
        statement.setClob(parameterIndex, reader, length);
    }

    public void setDate(int parameterIndex, Date x) throws SQLException {
        statement.setDate(parameterIndex, x);
    }

    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
        statement.setDate(parameterIndex, x, cal);
    }

    public void setDouble(int parameterIndex, double x) throws SQLException {
        statement.setDouble(parameterIndex, x);
    }

    public void setFloat(int parameterIndex, float x) throws SQLException {
        statement.setFloat(parameterIndex, x);
    }

    public void setInt(int parameterIndex, int x) throws SQLException {
        statement.setInt(parameterIndex, x);
    }

    public void setLong(int parameterIndex, long x) throws SQLException {
        statement.setLong(parameterIndex, x);
    }

    public void setNCharacterStream(int parameterIndex, Reader reader) throws SQLException {
        statement.setNCharacterStream(parameterIndex, reader);
    }

    public void setNCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
        statement.setNCharacterStream(parameterIndex, reader, length);
    }

    public void setNClob(int parameterIndex, Reader reader) throws SQLException {
        statement.setNClob(parameterIndex, reader);
    }

    public void setNClob(int parameterIndex, NClob x) throws SQLException {
        statement.setNClob(parameterIndex, x);
    }

    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
        statement.setNClob(parameterIndex, reader, length);
    }

    public void setNString(int parameterIndex, String x) throws SQLException {
        statement.setNString(parameterIndex, x);
    }

    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        statement.setNull(parameterIndex, sqlType);
    }

    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
        statement.setNull(parameterIndex, sqlType, typeName);
    }

    public void setObject(int parameterIndex, Object x) throws SQLException {
        statement.setObject(parameterIndex, x);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
        statement.setObject(parameterIndex, x, targetSqlType);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
        statement.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
    }

    public void setRef(int parameterIndex, Ref x) throws SQLException {
        statement.setRef(parameterIndex, x);
    }

    public void setRowId(int parameterIndex, RowId x) throws SQLException {
        statement.setRowId(parameterIndex, x);
    }

    public void setSQLXML(int parameterIndex, SQLXML x) throws SQLException {
        statement.setSQLXML(parameterIndex, x);
    }

    public void setShort(int parameterIndex, short x) throws SQLException {
        statement.setShort(parameterIndex, x);
    }

    public void setString(int parameterIndex, String x) throws SQLException {
        statement.setString(parameterIndex, x);
    }

    public void setTime(int parameterIndex, Time x) throws SQLException {
        statement.setTime(parameterIndex, x);
    }

    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
        statement.setTime(parameterIndex, x, cal);
    }

    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
        statement.setTimestamp(parameterIndex, x);
    }

    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
        statement.setTimestamp(parameterIndex, x, cal);
    }

    public void setURL(int parameterIndex, URL x) throws SQLException {
        statement.setURL(parameterIndex, x);
    }

    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
        statement.setUnicodeStream(parameterIndex, x, length);
    }

    public boolean isWrapperFor(Class iface) throws SQLException {
        // The wrapped statement answers this, so the wrapper's own types are not considered.
        return statement.isWrapperFor(iface);
    }

}
