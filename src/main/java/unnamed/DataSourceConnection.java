/*
 * Wraps a connection obtained from a DataSource in a TrackingConnection and releases it again. The
 * constructor first reads settings through handleResult and names the instance with a random
 * number. It then opens and prepares the connection and runs initSql followed by a rollback. send
 * rolls back and then closes the connection, cancel goes through send, and createConnection draws
 * further connections from the same data source.
 */
package unnamed;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public final class DataSourceConnection extends ConnectionPool {

	private boolean logRelease;

	private DataSource datasource;

	/**
	 * settings is cast to Settings2 to read the log.release flag, which defaults to false.
	 */
	public DataSourceConnection(DataSource datasource, Object settings) throws SQLException, ConfigException3 {
		handleResult(settings);
		this.datasource = datasource;

        // The name is "#" followed by the absolute value of a random int, and it tags the error
        // message thrown by send.
        name = "#" + Math.abs(RandomUtils.nextInt());

            Connection conn = datasource.getConnection();
            logRelease = ((Settings2) settings).getBoolean("log.release", false);
            try {
            	// The raw connection is wrapped before preparing, so prepareConnection and the
            	// init statement both run through the tracking wrapper.
            	this.connection = new TrackingConnection(conn);
                connection = prepareConnection(connection);
                if (initSql != null) {
                    this.connection.executeUpdate(initSql);
                    // The rollback ends any transaction the init statement opened, so the
                    // connection starts with no pending work.
                    this.connection.rollback();
                }
            }
            catch (SQLException e) {
                // On setup failure the raw connection is closed. If close also fails, the close
                // error is thrown with the setup error as its cause; otherwise the setup error is
                // rethrown.
                SQLException sqlException = null;
                try {
                    conn.close();
                }
                catch (SQLException sqe) {
                    sqlException = sqe;
                    sqlException.initCause(e);
                    throw sqlException;
                }
                throw e;
            }
    }


	@Override
	public final void send() throws ConfigException3 {
        // The finally block closes the connection even when the rollback fails. A rollback failure
        // becomes a ConfigException3 that carries the instance name.
        try {
            try {
                connection.rollback();
            }
            catch (SQLException e) {
                throw new ConfigException3("[" + name + "] unable to rollback: " + e);
            }
        } finally {
            try {
            	if (debug) {
            		connection.getLogContext().trace((Object) "ds close()");
            	}
        		// With log.release set, warnings are logged before and after close to mark when
        		// the connection is released.
        		if (logRelease) {
        			connection.getLogContext().warn((Object) "going to close connection");
        		}
                connection.close();
        		if (logRelease) {
        			connection.getLogContext().warn((Object) "closed connection");
        		}
            }
            catch (SQLException e1) {
            	// A close failure is only logged, so a rollback exception thrown from the try
            	// block still propagates.
            	connection.getLogContext().fine2("could not close: " + e1.getMessage(), e1);
            }
        }
    }


    /** A new connection, after maxUsage or idle time, comes from the data source too. */
    @Override
    public final TrackingConnection createConnection() throws Exception {
        // Unlike the constructor, this does not run initSql on the new connection.
        return prepareConnection(new TrackingConnection(datasource.getConnection()));
    }

    /**
     * cancel delegates to send, so both release the connection the same way.
     */
    @Override
    public final void cancel() throws ConfigException3 {
        if (debug) {
        	connection.getLogContext().trace((Object) "stop() is deprecated. Calling release()...");
        }
        send();
    }

}
