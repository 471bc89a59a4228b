/*
 * Private static helpers that issue Oracle session statements on a TrackingConnection: one sets
 * NLS_DATE_FORMAT, by default to DATE_FORMAT, and one picks a rollback segment for the next
 * transaction.
 */
package unnamed;

import java.sql.SQLException;

public final class SessionSettings {

	public static final String DATE_FORMAT = "YYYY-MM-DD HH24:MI:SS";
	
    private static void setDefaultDateFormat(TrackingConnection con) throws SQLException {
        setDateFormat(con, DATE_FORMAT);
    }

    private static void setDateFormat(TrackingConnection con, String dateFormat) throws SQLException {
        con.executeUpdate("ALTER SESSION SET NLS_DATE_FORMAT='" + dateFormat + "'");
    }


    /**
     * A null segment does nothing. Otherwise it rolls back first, because SET TRANSACTION must be
     * the first statement of a transaction.
     */
    private static void useRollbackSegment(TrackingConnection con, String rollbackSegment) throws SQLException {
        if (rollbackSegment == null) return;
        con.rollback();
        con.executeUpdate("SET TRANSACTION USE ROLLBACK SEGMENT " + rollbackSegment);
    }
}
