package unnamed;

import java.sql.SQLException;

public final class DbConnector {

	public String resourceName = null;

	public TrackingConnection connection = null;
	public ConnectionPool resource = null;

	public static final int MAX_WAIT_SHORT = 30000;
	public static final int MAX_WAIT_LONG = 60000;
	public static final int MAX_WAIT_EXTRA = 300000;

	/**
	 * These are static, so the four-argument constructor changes the driver and credentials for
	 * every instance and for openOdbcConnection.
	 */
	private static String propDbcName, propDbcUser, propDbcPassword, propDriver;

	public DbConnector() {
	}

	private DbConnector(String resourceName) {
		this.resourceName = resourceName;
	}

	private DbConnector(String driver, String dbcName, String user,
                        String password) {
		propDbcName = dbcName;
		propDbcUser = user;
		propDbcPassword = password;
		propDriver = driver;
	}

	/**
	 * Opens a direct ODBC connection with the stored driver and credentials.
	 *
	 * @throws java.lang.Exception
	 */
	private static TrackingConnection openOdbcConnection() throws Exception {
		// The data source name is appended to the prefix, e.g. "sales" gives "jdbc:odbc:sales".
		TrackingConnection trackingConnection = new TrackingConnection(propDriver,
				"jdbc:odbc:" + propDbcName, propDbcUser, propDbcPassword);
		// Disable autocommit.
		trackingConnection.setAutoCommit(false);
		return trackingConnection;
	}

	private void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	private void commitConnection() throws SQLException {
		this.connection.commit();
	}

	/**
	 * Returns a database connection from a connection pool.
	 *
	 * @return The database connection.
	 * @throws java.sql.SQLException
	 *             If no resource name is set or no connection can be allocated.
	 */
	private TrackingConnection getConnection() throws SQLException {
		return acquireConnection(this.resourceName, MAX_WAIT_LONG);
	}

	private TrackingConnection getConnectionByName(String resourceName)
			throws SQLException {
		return acquireConnection(resourceName, MAX_WAIT_LONG);
	}

	private TrackingConnection getConnectionWithTimeout(int timeout)
			throws SQLException {
		return acquireConnection(this.resourceName, timeout);
	}

	private TrackingConnection acquireConnection(String name, int timeout)
			throws SQLException {
		// A null name is rejected before the pool is looked up.
		if (name == null) {
			throw new SQLException("Undefined Resource Name 'null'");
		}

		try {
			// Each call overwrites resource and connection, so an earlier connection from this
			// object is no longer tracked for release.
			this.resource = (ConnectionPool) ResourceManager.getResource(name,
                    timeout);

			this.connection = this.resource.getConnection();

			return this.connection;

		} catch (ConfigException3 ex) {
			throw new SQLException("getDBConnection::Unable to alocate JDBCConnection::" +
                                   ex);
		}
	}

	/**
	 * Returns an allocated connection back to its connection pool.
	 */
	private void releaseConnection() {
		// Returns silently when nothing was acquired; connection is cleared afterwards, so a
		// second call does nothing.
		if (this.resourceName == null) {
			return;
		}

		if (this.resource == null) {
			return;
		}

		if (this.connection == null) {
			return;
		}

		ResourceManager.releaseResource(this.resourceName,
                this.resource);
		this.connection = null;
	}

	private void releaseNamedConnection(String resourceName) {
		if (resourceName == null) {
			return;
		}

		if (this.resource == null) {
			return;
		}

		if (this.connection == null) {
			return;
		}

		// Releases under the given name rather than resourceName.
		ResourceManager.releaseResource(resourceName, this.resource);
		this.connection = null;
	}

	/**
	 * Returns the database connection. It is set when a connection is allocated and cleared when
	 * the connection is released.
	 *
	 * @return The database connection object.
	 */
	private TrackingConnection currentConnection() {
		return this.connection;
	}

}
