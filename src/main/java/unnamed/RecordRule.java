package unnamed;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * A rule on one column of a record, called as the record is created, started and finished. The
 * base rule changes nothing and answers 0; subclasses such as StatusRule set the column.
 */
public abstract class RecordRule implements Serializable {

    /**
     * The fields are written out whenever a rule is serialized.
     */
    public String columnName;

    public String defaultErrorMessage;

    public RecordRule(String columnName) {
        this(columnName, null);
    }

    public RecordRule(String columnName, String defaultErrorMessage) {
        this.columnName = columnName;
        this.defaultErrorMessage = defaultErrorMessage;
    }

    /**
     * Overrides answer a count; this base rule answers 0 and leaves the record alone.
     */
    public int onCreate(TrackingConnection connection, DbRecord2 model) throws SQLException {
        return 0;
    }

    public int onStart(TrackingConnection connection, DbRecord2 model) throws SQLException {
        return 0;
    }

    public int onFinish(TrackingConnection connection, DbRecord2 model) throws SQLException {
        return 0;
    }
}
