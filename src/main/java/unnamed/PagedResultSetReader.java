/*
 * Cursor over the window of a ResultSet given by offset and limit, turning each row into a
 * DbRecord2 through AbstractDao.readCurrentRow.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public final class PagedResultSetReader extends ResultSetCursor {

    public PagedResultSetReader(ResultSet resultSet, int offset, int limit) {
        super(null, resultSet, offset, limit);
    }

    @Override
    public final DbRecord2 toRecord(ResultSet resultset) throws SQLException {
        return AbstractDao.readCurrentRow(resultset);
    }

}
