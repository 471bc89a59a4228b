/*
 * Checks whether a DB2 data source answers by borrowing a pooled connection from the dispenser and
 * running a one-row count against the system dummy table. measureResponseTime wraps
 * checkAvailability in a logger context and a timer, and returns the elapsed milliseconds or
 * STATUS_UNAVAILABLE. The connection fields hold state for a single call only, and the finally
 * block rolls back the connection and returns it to the dispenser.
 */
package unnamed;

import java.sql.SQLException;
import java.util.HashMap;

public final class Db2AvailabilityCheck extends ResourceAvailabilityCheck {
    private static String availabilityQuery = "SELECT COUNT(*) FROM SYSIBM.SYSDUMMY1";
    private long elapsedTime = -1L;
    private Resource pooledConnection = null;
    private ResourceDispenser rdispenser;
    private TrackingConnection connection = null;

    public Db2AvailabilityCheck(HashMap params) {
        super(params);
    }

    @Override
    public final long measureResponseTime() {
        logger.pushContext("DB2DataSourceAvailability");
        try {
            long startTime = System.currentTimeMillis();

            Boolean checkResult = checkAvailability();
            // The elapsed time is stored even when the check failed, but it is returned only on
            // success.
            elapsedTime = System.currentTimeMillis() - startTime;

            if (checkResult.booleanValue()) {
                return elapsedTime;
            }
            return STATUS_UNAVAILABLE;
        } finally {
            logger.popContext();
        }
    }

    @Override
    public final boolean checkAvailability() {
        try {
            // Cleared first so the finally block cannot roll back or release a resource left over
            // from an earlier call when acquire fails.
            pooledConnection = null;
            connection = null;
            rdispenser = getResourceDispenser();
            pooledConnection = rdispenser.acquire();
            connection = ((DataSourceConnection) pooledConnection).getConnection();

            AbstractDao dao = new AbstractDao();
            dao.queryOne(connection, availabilityQuery);

        } catch (Exception e) {
            // Any failure, including failing to acquire a connection, counts as unavailable; the
            // finally block still runs before false is returned.
            return false;
        } finally {
            if (connection != null) {
                try {
                    connection.rollback();
                } catch (SQLException e) {
                    logger.debug("Erro na obtenção da disponibilidade", e);
                }
            }
            if (pooledConnection != null) {
                rdispenser.releaseResource(pooledConnection);
            }
        }

        return true;
    }
}
