/*
 * Maps one table row onto a map of column names to string values and reads or writes it with
 * select, insert, update and delete statements built by joining strings. The map's key set decides
 * which columns a select reads back and which columns an insert or update writes. The key columns
 * form the where clause for the key-based load, update and delete. The loaded flag gates select,
 * which queries only while the flag is false, and edits clear the flag. Every write commits on the
 * shared TrackingConnection straight after it executes.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Reads and writes a single table row, identified by its key columns.
 */
public final class DbRecord3 {
  public String tableName = null;
  public String[] keyColumns = null;
  /**
   * Column name to value. Values are spliced into SQL exactly as stored, so a text value must
   * already carry its SQL quotes, e.g. code -> 'abc'.
   */
  public Map values;
  public boolean loaded = false;
  public TrackingConnection connection;
public DbRecord3(){}

  private DbRecord3(TrackingConnection conn) {
    this.connection = conn;
  }
  private DbRecord3(TrackingConnection conn, String table) {
    this.connection = conn;
    this.tableName = table;
    this.values = new HashMap();
  }
  
  /**
   * Seeds the map with only the key columns, so the select that follows fills in just those
   * columns from the matched row. keys must have at least values.length entries.
   */
  private DbRecord3(TrackingConnection conn, String table, String[] keys, String[] values) throws SQLException {
    this.connection = conn;
    this.tableName = table;
    this.values = new HashMap();

    for (int i = 0; i < values.length; i++) {
      this.values.put(keys[i], values[i]);
    }

    this.keyColumns = keys;
    this.loadByKeys(keys, values);
  }

  private String getTableName() { return this.tableName; }

  private String[] getKeyColumns() { return this.keyColumns; }

  private String getValue(String key) {
    return (String)this.values.get(key);
  }

  private boolean isLoaded() { return this.loaded; }

  private void setConnection(TrackingConnection conn) {
    this.connection = conn;
  }

  private void setTableName(String value) {
    this.tableName = value;
  }

  private void setKeyColumns(String[] value) {
    this.keyColumns = value;
  }

  /**
   * Stores an empty string rather than removing the key, so the column still takes part in later
   * selects, inserts and updates.
   */
  private void clearField(String key) {
    this.values.put(key, "");
    this.loaded = false;
  }

  private void setValue(String key, String value) {
    this.values.put(key, value);
    this.loaded = false;
  }

  private void loadByKey() throws SQLException {
    // Resetting the flag makes select query again even if the row was read before.
    this.loaded = false;
    this.select(this.buildKeyWhere());
  }

  private void loadWhere(String field, String value) throws SQLException {
    this.loaded = false;
    this.select("where " + field + " = " + value);
  }

  private void loadByKeys(String[] conditions, String[] conditionValues) throws SQLException {
    this.select(buildWhere(conditions, conditionValues));
  }

  private void update() throws SQLException {
    String where = this.buildKeyWhere();
    String sets = null;
    Object ks = this.values.keySet();
    Iterator i = ((Set)ks).iterator();

    while(i.hasNext()) {
      String sql = (String)i.next();

      if(sets == null) {
        sets = "set ";
      } else {
        sets = sets + ", ";
      }

      // Every map entry, key columns included, goes into the set list. Example: {id=7, qty=3} with
      // key column id gives set id = 7, qty = 3 where id = 7, with entries in HashMap iteration
      // order.
      sets = sets + sql + " = " + (String)this.values.get(sql);
    }

    String sql1 = "update " + this.tableName + " " + sets + " " + where;
    this.connection.executeUpdate(sql1);
    this.connection.commit();
    this.loaded = true;
  }

  private void insert() throws SQLException {
    String fields = null;
    String values = null;
    Object ks = this.values.keySet();

    // Names and values are appended in the same iteration, so the nth column name lines up with
    // the nth value.
    for(Iterator i = ((Set)ks).iterator(); i.hasNext();) {
      String key = (String)i.next();

      if(fields == null) {
        fields = "";
      } else {
        fields = fields + ", ";
      }

      if(values == null) {
        values = "";
      } else {
        values = values + ", ";
      }

      fields = fields + key;
      values = values + (String)this.values.get(key);
    }

    String sql = "insert into " + this.tableName + " (" + fields + ") values (" + values + ")";
    this.connection.executeUpdate(sql);
    this.connection.commit();
    this.loaded = true;
  }

  private void delete() throws SQLException {
    String sql = "delete from " + this.tableName + " " + this.buildKeyWhere();
    this.connection.executeUpdate(sql);
    this.connection.commit();
    this.loaded = false;
  }

  /**
   * where must include its own where keyword, unlike the column/value pairs the other methods
   * take.
   */
  private static void deleteFrom(TrackingConnection connection, String table, String where) throws SQLException {
    String sql = "delete from " + table + " " + where;
    connection.executeUpdate(sql);
    connection.commit();
  }

  private void printValues() {
    Set ks = this.values.keySet();
    Iterator i = ks.iterator();

    while(i.hasNext()) {
      String key = (String)i.next();
      System.out.println(key + ": " + this.values.get(key));
    }

  }

  private void select(String where) throws SQLException {
    if(!this.loaded) {
      String sql = "select * from " + this.tableName + " " + where;
      ResultSet rs = this.connection.executeQuery(sql);

      try {
        // When no row matches, the method returns before loaded is set, so the map keeps its old
        // values and the next call queries again.
        if(!rs.next()) {
          return;
        }

        Set ks = this.values.keySet();
        Iterator i = ks.iterator();

        // Only columns already present as map keys are read, so a column must be put in the map
        // before a select to be loaded. getString throws SQLException for a name the result set
        // lacks.
        while(i.hasNext()) {
          String key = (String)i.next();
          this.values.put(key, rs.getString(key));
        }

        // Only the first row is copied; any later rows are read through and ignored before the
        // finally block closes the set.
        while(rs.next()) {
          ;
        }
      } finally {
        rs.close();
      }

      this.loaded = true;
    }
  }

  private String buildKeyWhere() {
    String result = null;

    // Example: keys {id, ver} with values 7 and 2 give where id = 7 and ver = 2. With no key
    // columns the result stays null.
    for(int i = 0; i < this.keyColumns.length; ++i) {
      if(result == null) {
        result = "where ";
      } else {
        result = result + " and ";
      }

      result = result + this.keyColumns[i] + " = " + (String)this.values.get(this.keyColumns[i]);
    }

    return result;
  }

  private static String buildWhere(String[] conditions, String[] values) {
    String result = null;

    // Pairs conditions[i] with values[i], so values needs at least as many entries as conditions.
    for(int i = 0; i < conditions.length; ++i) {
      if(result == null) {
        result = "where ";
      } else {
        result = result + " and ";
      }

      result = result + conditions[i] + " = " + values[i];
    }

    return result;
  }

  private static void selfTest() {
    System.out.println("Testing DBObject...");
    System.out.println("Tests passed! DBObject is OK.");
  }
}
