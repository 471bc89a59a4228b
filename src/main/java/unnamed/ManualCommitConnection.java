package unnamed;

import java.sql.SQLException;

public final class ManualCommitConnection extends ConnectionPool
	implements Resource {

	/**
	 * Reseta os parametros da conexao e desliga o autocommit.
	 */
	@Override
	public final void reset() throws ConfigException3 {

		super.reset();

		try {
			// Runs after super.reset(), so autocommit ends up off; SQL errors are rethrown as
			// ConfigException3.
			connection.executeUpdate("SET AUTOCOMMIT = 0");
		} catch (SQLException e) {
			throw new ConfigException3(e.getMessage());
		}
	}

}
