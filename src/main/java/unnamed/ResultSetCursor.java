package unnamed;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.NoSuchElementException;

/**
 * A cursor over the resultset of a query.
 */
public class ResultSetCursor {
  public Table2 mapper = null;
  public ResultSet resultSet = null;
  public int offset = 0;
  public int limit = 1;
  public int rowCount = 0;
  public boolean hasNextRow = false;
  public boolean peeked = false;

  public ResultSetCursor() {
  }

  /**
   * Constructor for use with an already open resultset.
   *
   * @param dmdef the mapper
   * @param rs an open resultset
   * @param offset an offset to start iterating on the resultset
   * @param limit a limit to the number of rows to process from the start, or -1 for no limit
   */
  public ResultSetCursor(Table2 dmdef, ResultSet rs, int offset, int limit) {
    mapper = dmdef;
    resultSet = rs;
    this.offset = offset;
    this.limit = limit;

    rowCount = 0;
  }

  /**
   * Advances at most once per peek, so repeated hasNext calls do not skip rows.
   */
  public final boolean hasNext() throws SQLException {
    if (!peeked) {
      peeked = true;
      hasNextRow = advance();
    }

    return hasNextRow;
  }

  public final DbRecord2 next() throws SQLException {
    if (!hasNext()) {
      throw new NoSuchElementException("NO MORE RECORDS");
    }

    // Clearing the flag makes the next hasNext move the result set forward.
    peeked = false;

    return toRecord(resultSet);
  }

  /**
   * Closes the cursor.
   *
   * @throws SQLException in case the cursor cannot be closed for any reason.
   */
  public final void close() throws SQLException {
    if (resultSet != null) {
      resultSet.close();
    }

    resultSet = null;
  }

  /**
   * rowCount counts skipped rows too, so the limit covers offset plus returned rows. With offset 2
   * and limit 5, at most 3 rows are returned.
   */
  public final boolean advance() throws SQLException {
    // If we haven't gotten through skipping all the initial rows yet
    while (rowCount < offset) {
      // If there's no more data
      if (!resultSet.next()) {
        // Close the recordset
        close();

        return false;
      } else {
        rowCount++;
      }
    }

    // Limit set? exit if it was reached...
    if (limit != -1) {
      if (rowCount >= limit) {
        // The cursor closes itself on exhaustion, so calling close afterwards is harmless.
        close();

        return false;
      }
    }

    boolean eof = !resultSet.next();
    if (eof) {
      close();

      return false;
    }

    rowCount++;

    return true;
  }

  public DbRecord2 toRecord(ResultSet rs) throws SQLException {
    ResultSetMetaData meta = rs.getMetaData();

    DbRecord2 rec = mapper.newRecord();

    // JDBC columns are 1-based, hence i + 1.
    for (int i = 0; i < meta.getColumnCount(); i++) {
      String colName = meta.getColumnName(i + 1);
      int colType = meta.getColumnType(i + 1);

      Object value;

      switch (colType) {
        case java.sql.Types.CLOB:
          value = rs.getClob(i + 1);
          break;

        case java.sql.Types.LONGVARBINARY:
          value = rs.getBinaryStream(i + 1);
          break;

        // DATE columns are read as timestamps so the time part is kept.
        case java.sql.Types.DATE:
          value = rs.getTimestamp(i + 1);
          break;

        case java.sql.Types.LONGVARCHAR:
          value = rs.getAsciiStream(i + 1);
          break;

        default:
          value = rs.getObject(i + 1);
          break;
      }

      rec.setObject(colName, value, mapper.includeNulls);
    }

    // No changes so far...
    rec.setAllDirty(false);

    // All fields are marked clean, so a freshly loaded record does not look modified.
    return rec;
  }
}
