/*
 * Wraps one table row's state, a DbRecord2, together with its Table2, exposing the row's values as
 * named attributes and running SQL for that row through a TrackingConnection. Value reads and
 * writes delegate to the row state, while insert, update, delete and reselect delegate to the
 * table; touch and selectMax build their own statements and run them on the connection. Attribute
 * getters, toString and the validity checks tolerate a missing row state, but setters, copying and
 * the delimited-text helpers need one, and the database helpers also need the table. Values can be
 * joined into, or parsed from, delimited text in field order.
 */
package unnamed;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Serializable record holding the state of one table row, with helpers
 * that build SQL statements for the row and read or write its values
 * as delimited strings.
 * <p>Fields are accessed by name.
 */
public final class DbRecord extends AbstractRecord implements Serializable {

    /**
     * Only the private constructors and copy assign this, so a record built through a public
     * constructor has a null table until it is set, and every table-backed method needs it first.
     */
    public Table2 table;

    public static final String TYPE_STRING  = "S";

    public static final String TYPE_NUMBER  = "N";

    public static final String TYPE_VARCHAR = "V";

    public static final String TYPE_FLOAT   = "F";

    public static final String CODE_ARRAY    = "A";

    public static final String CODE_ARRAY_ALT = "A";

    public static final String CODE_CHAR     = "C";

    public static final String CODE_CHAR_ALT = "C";

    public static final String CODE_KEY      = "K";

    public static final String CODE_KEY_ALT  = "K";

    public static final String CODE_DATE     = "D";

    public static final String CODE_DATE_ALT = "D";

    public static final String CODE_ENUM     = "E";

    public static final String CODE_ENUM_ALT = "E";

    public static final String CODE_XML      = "X";

    public static final String CODE_XML_ALT  = "X";

    public static final String CODE_STRING_ALT = "S";

    public static final String CODE_TIME     = "T";

    public static final String CODE_TIME_ALT = "T";

    public static final String CODE_EXTRA    = "E";

    public static final String CODE_WIDE     = "W";

    public static final String CODE_SMALL    = "S";

    public static TimestampFormat factory;

    public static ExtendedDate minTimestamp;

    public static ExtendedDate maxTimestamp;

    public static final int DEFAULT_LIMIT = 9999;

    static {
        // Both bounds are built once when the class loads, before any instance exists.
        minTimestamp = new ExtendedDate("0001-01-01 00:00:00");
        maxTimestamp = new ExtendedDate("9999-12-31 23:59:59");
    }

    /**
     * Runs a query expected to return one row and returns its first column as an int; the finally
     * block closes the result set even when reading the value throws.
     */
    private static int queryInt(TrackingConnection m, String s) throws SQLException {
        ResultSet rset = m.executeQuery(s.toString());
        try {
            rset.next();
            return rset.getInt(1);
        } finally {
            rset.close();
        }
    }

    /**
     * Null in a record built with the no-argument constructor, which the attribute getters,
     * toString and isValid treat as a record with no data.
     */
    public DbRecord2 rowState;

    public DbRecord() {
    }

    public DbRecord(DbRecord2 rec2) {
        this.rowState = rec2;
    }

    /**
     * The table name goes to the superclass and the row state stays null until it is assigned.
     */
    private DbRecord(Table2 table) {
        super(table.tableName);
        this.table = table;
        this.rowState = null;
    }

    private DbRecord(Table2 table, DbRecord2 rec2) {
        super(table.tableName);
        this.table = table;
        this.rowState = rec2;
    }

    /**
     * Needs an accessible no-argument constructor on the runtime class. The values are
     * copied, and the source's table is shared with the copy.
     */
    private DbRecord copy() throws InstantiationException, IllegalAccessException {
        // The table must be shared before copyValues runs, because copyValues asks the table for
        // the new row state.
        DbRecord copy = ((DbRecord) getClass().newInstance());
        copy.table = table;
        copy.copyValues(this);
        return copy;
    }

    /**
     * Copies all values from the "other" into this.
     */
    private void copyValues(DbRecord other) {
        // The field list comes from the new row state, so only columns the table defines are
        // copied; the other record's row state must be non-null.
        rowState = table.newRecord();
        List names = rowState.listKeys();
        for (Iterator i = names.iterator(); i.hasNext(); ) {
            String columnName = (String) i.next();
            Object value = other.rowState.getObject(columnName);
            rowState.setObject(columnName, value);
        }
    }

    private int insert(TrackingConnection m) throws SQLException {
        return table.insertRecord(m, rowState);
    }

    /**
     * Touches the current row and returns true if exactly one row was updated.
     */
    private boolean isUpdated(TrackingConnection m) throws SQLException {
        // Only a count of exactly one gives true, so both zero matching rows and several matching
        // rows give false.
        int rowCount = touch(m);
        if (rowCount == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reselects the current row and replaces the row state with it
     * unless the reselected state is complete.
     */
    private boolean tryRefresh(TrackingConnection m) throws SQLException {
        return refreshRow(m);
    }

    private boolean refreshRow(TrackingConnection m) throws SQLException {
        // The reselect uses the current state; a complete reselected row leaves the current state
        // in place and returns false, otherwise the new state replaces it and the method returns
        // true.
        DbRecord2 newRow = table.selectRecordBy(m, rowState);
        boolean isReplace = newRow.isComplete();
        if (!isReplace) {
            rowState = newRow;
        }
        if (!isReplace) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the max element in a column that matches the where condition, or 0.
     */
    private int selectMax(TrackingConnection m, String columnName, String whereCondition) throws SQLException {
        // For example, column ID, table T and condition "A = 1" give SELECT NVL(MAX(ID),0) FROM T
        // WHERE A = 1, where NVL turns the null MAX of no matching rows into 0. Both arguments are
        // appended exactly as given.
        final StringBuffer stmt = new StringBuffer("SELECT NVL(MAX(");
        stmt.append(columnName);
        stmt.append("),0) ");
        stmt.append("FROM ").append(getTableName()).append(" ");
        stmt.append("WHERE ");
        stmt.append(whereCondition);
        return queryInt(m, stmt.toString());
    }

    @Override
    final public List getAttributeNames() {
        // With no row state this returns null rather than an empty list, as getAttribute,
        // getAttributes and toString also do.
        if (rowState == null) {
            return null;
        } else {
            return rowState.listKeys();
        }
    }

    private String getTableName() {
        return table.tableName;
    }

    @Override
    final public Object getAttribute(String name) {
        if (rowState == null) {
            return null;
        } else {
            Object value = rowState.getObject(name);
            return value;
        }
    }

    @Override
    final public List getAttributes() {
        if (rowState == null) {
            return null;
        } else {
            return rowState.fields;
        }
    }

    private ColumnValue getColumn(String name) {
        return rowState.findField(name);
    }

    private int deleteRow(TrackingConnection m) throws SQLException {
        return table.deleteRecord(m, rowState);
    }

    /**
     * Returns true if there is no row state or the row state is complete.
     */
    @Override
    final public boolean isValid() {
        // A record with no row state counts as valid.
        if (rowState == null || rowState.isComplete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as isValid but for a single field
     */
    private boolean isColumnValid(String columnName) {
        boolean valid = true;
        // The column counts as valid when the whole row is valid, when no such column exists, or
        // when the column itself is complete; only an incomplete column inside an incomplete row
        // gives false.
        if (isValid() || getColumn(columnName) == null || getColumn(columnName).isComplete()) {
        } else {
            valid = false;
        }
        return valid;
    }

    /**
     * Returns true if the row state is dirty.
     */
    private boolean hasChanges() {
        if (rowState == null || !rowState.isDirty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets the first table column to itself for the current row
     * and returns the number of updated rows.
     */
    private int touch(TrackingConnection m) throws SQLException {

        // Uses the first declared column, so the table needs at least one. For table T with first
        // column ID this builds UPDATE T SET ID = ID WHERE followed by the row's where clause,
        // which changes no value but still reports the matched row count.
        ColumnDef column = ((ColumnDef) table.columns.get(0));
        String columnName = column.getName();

        StringBuffer stmt = new StringBuffer("UPDATE ");
        stmt.append(table.tableName).append(" SET ");
        stmt.append(columnName).append(" = ").append(columnName);
        stmt.append(" WHERE ").append(rowState.buildWhere());

        return m.executeUpdate(stmt.toString());
    }

    private String getRowKey() {
        return rowState.buildDelete();
    }

    private String getColumnList() {
        return rowState.buildInsert();
    }

    private String getOrderBy() {
        return rowState.buildUpdate();
    }

    final private String getWhereClause() {
        return rowState.buildWhere();
    }

    @Override
    final public Object removeAttribute(String columnName) {
        // The old value is captured before clearing; a row state is required, because the set that
        // follows goes straight to it.
        Object value = getAttribute(columnName);
        rowState.setObject(columnName, null);
        return value;
    }

    private void setDirty(boolean flagState) {
        rowState.setAllDirty(flagState);
    }

    /**
     * Sets the dirty flag of a single field.
     * @param columnName the name of the field
     * @param value the dirty flag
     */
    private void setBoolean(String columnName, boolean value) {
        rowState.setDirty(columnName, value);
    }

    @Override
    public final Object setAttribute(String columnName, Object value) {
        // Returns the value that was passed in, not the previous one.
        rowState.setObject(columnName, value);
        return value;
    }

    private Object setString(String columnName, String value, boolean checkValue) {
        rowState.setString(columnName, value, checkValue);
        return value;
    }

    @Override
    final public String toString() {
        if (rowState == null) {
            return null;
        } else {
            return rowState.toString();
        }
    }

    private int merge(TrackingConnection m) throws SQLException {
        return table.updateRecord(m, rowState);
    }

    @Override
    final public boolean equals(Object x) {
        if (x == null) {
            return false;
        }
        if (!(x instanceof DbRecord)) {
            return false;
        }
        // Two records with no row state are equal, and one null with one non-null state is
        // unequal; otherwise the row states' own equals decides.
        DbRecord2 other_state = ((DbRecord) x).rowState;
        if (this.rowState == null && other_state != null) {
            return false;
        }
        if (this.rowState != null && other_state == null) {
            return false;
        }
        if (this.rowState == null) {
            return true;
        }
        return this.rowState.equals(other_state);
    }

    @Override
    public int hashCode() {
        // A null row state hashes to 0, which keeps this consistent with equals treating two null
        // states as equal.
        return rowState == null ? 0 : rowState.hashCode();
    }

    private boolean keysEqual(String [] keys, DbRecord other) {
        if (other == null) {
            return false;
        }

        // A null or empty key list yields false rather than a vacuous match.
        if (keys == null || keys.length == 0) {
            return false;
        }

        boolean isEqual = true;
        for (int i = 0; i < keys.length; i++) {
            String field = keys[i];
            ColumnValue column1 = rowState.findField(field);
            ColumnValue column2 = other.rowState.findField(field);
            if (column1 == null || column2 == null) {
                return false;
            }
            // Numbers and dates are compared by value, everything else as strings
            if (column1.value instanceof BigDecimal && column2.value instanceof BigDecimal) {
                // compareTo ignores scale, so 1.0 and 1.00 match here, whereas BigDecimal.equals
                // would treat them as different.
                isEqual &= column1.getBigDecimal().compareTo(column2.getBigDecimal()) == 0;
            } else if (column1.value instanceof BigInteger && column2.value instanceof BigInteger) {
                isEqual &= column1.getBigInteger().compareTo(column2.getBigInteger()) == 0;
            } else if (column1.value instanceof Date && column2.value instanceof Date) {
                isEqual &= column1.getDate().equals(column2.getDate());
            } else {
                // Mixed types, such as a BigDecimal against a String, fall through to comparing
                // getString results; two null strings count as a match and leave isEqual
                // unchanged.
                String v1 = column1.getString();
                String v2 = column2.getString();
                if (v1 == null && v2 != null) {
                    return false;
                }
                if (v1 != null && v2 == null) {
                    return false;
                }
                if (v1 != null && v2 != null) {
                    isEqual &= v1.equals(v2);
                }
            }
            if (!isEqual) {
                return false;
            }
        }
        return isEqual;
    }

    private String toCsv() throws Exception {
        return joinValues(",");
    }

    private String joinValues(String delimiter) throws Exception {

        List values = rowState.fields;
        // The capacity assumes about 16 characters per field and serves only as an initial size.
        StringBuffer csv = new StringBuffer(values.size() * 16);

        for (int i = 0; i < values.size(); i++) {
            ColumnValue column = (ColumnValue) values.get(i);
            if (i > 0) {
                csv.append(delimiter);
            }
            // StringBuffer appends a null string as the text "null". Fields holding a and b,
            // joined with ",", give "a,b".
            String value = (String) column.getString();
            csv.append(value);
        }
        return csv.toString();
    }

    private void parseCsv(String csv) {
        parseValues(csv, ",");
    }

    private void parseValues(String csv, String delimiter) {

        List values = rowState.fields;

        // StringTokenizer treats consecutive delimiters as one and returns no empty tokens, so
        // "a,,b" yields two tokens. If the tokens run out before the fields do, nextToken throws
        // NoSuchElementException, and any extra tokens are ignored.
        StringTokenizer stok = new StringTokenizer(csv, delimiter);
        for (int i = 0; i < values.size(); i++) {
            ColumnValue column = (ColumnValue) values.get(i);
            String rawValue = stok.nextToken();
            String stringValue = rawValue;
            // Each token is stored as a string in the field at the same position, through
            // setAttribute.
            setAttribute(column.getName(), stringValue);
        }
    }

    /**
     * Returns the column name list of the row state.
     */
    public final List getColumnNames() {
        return rowState.getColumnNames();
    }

    /**
     * Gets the physical row state
     */
    public final DbRecord2 getRowState() {
        return rowState;
    }
}
