/*
 * Table whose rows carry a status and a statusDate column, the latter used as a version stamp.
 * insertRecord stamps new rows; updateRecord and deleteRecord only match a row whose stored stamp
 * equals the record's, at second precision, and on no match they re-read the row to tell a
 * vanished row from one changed elsewhere, throwing TaggedException with the current row in the
 * latter case.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

public class StatusRecord extends Table2 {
    private static final long serialVersionUID = 7437743763936844651L;
    
    public static final String STATUS_COLUMN = "status";
    public static final String STATUS_DATE_COLUMN = "statusDate";
    
    public StatusRecord(String tableName) {
        super(tableName);
        insertColumn(new ColumnDef(STATUS_COLUMN, Types.INTEGER), true);
        insertColumn(new ColumnDef(STATUS_DATE_COLUMN, Types.DATE), true);
    }
    
    public StatusRecord(String tableName, String signature) {
        super(tableName, signature);
        insertColumn(new ColumnDef(STATUS_COLUMN, Types.INTEGER), true);
        insertColumn(new ColumnDef(STATUS_DATE_COLUMN, Types.DATE), true);
    }
    
    @Override
    public int deleteRecord(TrackingConnection tc, DbRecord2 r) throws SQLException {
        // A record without a stamp uses the current time, which matches only a row stamped in the
        // same second.
        Date date = r.getDate(STATUS_DATE_COLUMN);
        if (date == null) { date = new Date(); }
        String force = ExtendedDate.newDateFormat("yyyy-MM-dd HH:mm:ss", true).format(date); 
        // The extra condition makes the delete a no-op if the row's stamp has changed.
        int tuples = executeUpdate(tc, r.buildDelete() + " and " + STATUS_DATE_COLUMN + " = '" + force + "'");
        if (tuples == 0) {
            // Zero rows means the row is gone or its stamp differs; re-reading by key tells which.
            DbRecord2 other = selectRecordBy(tc, r);
            if (other.isComplete()) {
                String otherDate = ExtendedDate.newDateFormat("yyyy-MM-dd HH:mm:ss", true).format(other.getDate(STATUS_DATE_COLUMN));
                if (!otherDate.equals(force)) {
                    throw new TaggedException("Tried to delete record '" + r.buildWhere() + "' in table '" + r.tableName + "' with DIFFERENT TIMESTAMPS. '" + force + "' != '" + otherDate + "'", other);
                }
            }
        }
        return tuples;
    }
    
    @Override
    public int insertRecord(TrackingConnection tc, DbRecord2 r) throws SQLException {
        Date date = r.getDate(STATUS_DATE_COLUMN);
        if (date == null) { date = new Date(); }
        // The stamp is written back into r, so the caller sees the stored value.
        r.setDate(STATUS_DATE_COLUMN, date);
        int tuples = executeUpdate(tc, r.buildInsert());
        return tuples;
    }
    
    @Override
    public int updateRecord(TrackingConnection tc, DbRecord2 r) throws SQLException {
        Date date = r.getDate(STATUS_DATE_COLUMN);
        if (date == null) { date = new Date(); }
        String force = ExtendedDate.newDateFormat("yyyy-MM-dd HH:mm:ss", true).format(date); 
        // r's stamp is set to now before buildUpdate, so the update writes a new stamp while the
        // condition matches the old one, for example replacing stamp T1 with T2 only if the row
        // still holds T1.
        r.setDate(STATUS_DATE_COLUMN, new Date());
        int tuples = executeUpdate(tc, r.buildUpdate() + " and " + STATUS_DATE_COLUMN + " = '" + force + "'");
        if (tuples == 0) {
            // Touch the record to find out whether it still exists.
            int touched = executeUpdate(tc, "update " + r.tableName + " set " + STATUS_COLUMN + " = " + STATUS_COLUMN + " + 0 where " + r.buildWhere());
            if (touched == 0) {
                // Leaves r holding its original stamp before the failure is reported.
                r.setString(STATUS_DATE_COLUMN, force); // Reset timestamp.
                throw new SQLException("Tried to update inexistent record '" + r.buildWhere() + "' in table '" + r.tableName + "'");
            }
            else if (touched == 1) {
                DbRecord2 other = selectRecord(tc, r.buildWhere());
                String otherDate = ExtendedDate.newDateFormat("yyyy-MM-dd HH:mm:ss", true).format(other.getDate(STATUS_DATE_COLUMN));
                if (force == null || !otherDate.equals(force)) {
                    r.setString(STATUS_DATE_COLUMN, force); // Reset timestamp.
                    throw new TaggedException("Tried to update record '" + r.buildWhere() + "' in table '" + r.tableName + "' with DIFFERENT TIMESTAMPS. '" + force + "' != '" + otherDate + "'", other);
                }
            }
        }
        return tuples;
    }
}
