/*
 * Keeps a static registry of AbstractDao objects by string key and turns SQL query results into
 * DbRecord2 rows. find and instantiate look a key up in the registry. On a miss, they create an
 * object reflectively, using the key as a class name, and register it. The query methods run a
 * query string on a TrackingConnection, pass the ResultSet to the read methods and close it in a
 * finally block. queryCursor instead leaves the ResultSet open inside a PagedResultSetReader.
 */
package unnamed;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AbstractDao {
  public String tag;
  public String title = null;
  /**
   * Shared by every instance and subclass, it maps a key to the object last registered under it,
   * and a later put with the same key replaces the earlier entry.
   */
  public static Map registry = new HashMap();

  public AbstractDao() {
    super();
  }

  public AbstractDao(String title) {
    super();
    this.title = title;
  }

  /**
   * Registers the new object under guia, so find(guia) returns it afterwards without reflection.
   */
  public AbstractDao(String guia, String title) {
    super();
    this.title = title;
    register(guia, this);
  }

  public static void register(String key, AbstractDao value) {
    registry.put(key, value);
  }

  public final String getTitle() {
    return title;
  }

  /**
   * On a miss this falls back to instantiate. Any IOException from it, such as a null key, an
   * unknown class or an inaccessible or missing no-argument constructor, is printed and becomes a
   * null result.
   */
  public static AbstractDao find(String key) {
    AbstractDao result = (AbstractDao) registry.get(key);
    if (result != null)
      return result;
    else {
      try {
        result = instantiate(key);
      } catch (IOException e) {
        System.out.println(e);
        e.printStackTrace();
        return null;
      }
    }
    return result;
  }

  public static AbstractDao instantiate(String key) throws IOException {
    if (key == null)
      throw new IOException("View.newInstance::Erro na leitura da classe-" + key);
    AbstractDao result = (AbstractDao) registry.get(key);
    if (result != null)
      return result;
    else {
      try {
        // The new object is registered under its class name, so later calls reuse one instance. A
        // class that is not an AbstractDao fails the cast with ClassCastException, which the catch
        // blocks below do not translate.
        result = (AbstractDao) Class.forName(key).newInstance();
        register(key, result);
        return result;
      } catch (ClassNotFoundException e) {
        throw new IOException("View.newInstance::Erro na leitura da classe-"
            + key + " " + e);
      } catch (java.lang.InstantiationException e) {
        throw new IOException("View.newInstance::Erro na instanciação da classe-"
            + key + " " + e);
      } catch (IllegalAccessException e) {
        throw new IOException("View.newInstance::Erro no acesso à classe-"
            + key + " " + e);
      }
    }
  }

  public static Iterator keys() {
    return registry.keySet().iterator();
  }

  public static Iterator values() {
    return registry.values().iterator();
  }

  public DbRecord2 toModel() {
    return new DbRecord2(title);
  }

  public final DbRecord2 queryOne(TrackingConnection con, String query) throws SQLException 
  {
    // Maps at most the first row and closes the ResultSet even when reading throws; an empty
    // result gives an empty DbRecord2, not null.
    ResultSet rs = con.executeQuery(query);
    
    try 
    {
      return readFirstRow(rs);
    }
    
    finally 
    {
      rs.close();
    }
  }

  public DbRecord2 readFirstRow(ResultSet rs) throws SQLException 
  {
    if (!rs.next()) // tenta avançar e - se não conseguir - é porque a tabela está vazia.
      return new DbRecord2();
    else
      return readCurrentRow(rs);
  }
  
  /**
   * 
   * @param rs
   * @return uma lista com colunas presentes na consulta(tipo de dados e nome).
   * @throws SQLException
   */
  public static List readColumns(ResultSet rs) throws SQLException 
  {
    ResultSetMetaData meta = rs.getMetaData();
    List list = new ArrayList();
    // JDBC numbers columns from 1, hence i + 1; each ColumnDef pairs the column name with its
    // java.sql.Types code, in select-list order.
    for (int i = 0; i < meta.getColumnCount(); i++)
    {
      String columnName = meta.getColumnName(i + 1);
      int javaRawType = meta.getColumnType(i + 1);
      
      ColumnDef col = new ColumnDef(columnName, javaRawType);
      
      list.add(col);
    }
    return list;
  }
  
  public static DbRecord2 readRowWithColumns(ResultSet rs, Collection Columns) throws SQLException
  {
    DbRecord2 result = new DbRecord2();
    // Values are read by position, so the ColumnDef collection must come from this same ResultSet
    // and keep select-list order.
    int i = 0;
    for(Iterator it = Columns.iterator(); it.hasNext();)
    {
      ColumnDef colDef = (ColumnDef) it.next();
      Object value;
      
      int javaRawType = colDef.getType();
      
      // Dates are read with getTimestamp so the time of day is kept. Long binary and long
      // character columns come back as JDBC streams and CLOBs as Clob objects, and every other
      // type uses getObject.
      switch (javaRawType) 
      {
      case Types.DATE: 
        value = rs.getTimestamp(i + 1);
        break;
      case Types.LONGVARBINARY:
        value = rs.getBinaryStream(i + 1);
        break;
      case Types.LONGVARCHAR: 
        value = rs.getAsciiStream(i + 1);
        break;
      case Types.CLOB: 
        value = rs.getClob(i + 1);
        break;
      
      default:
        value = rs.getObject(i + 1);
        break;
      }
        
      ColumnValue cv = new ColumnValue(colDef);
      cv.setObject(value);
      result.addField(cv);      
      i++;
    }
    result.setAllDirty(false);
    return result;
  }

  public static DbRecord2 readCurrentRow(ResultSet rs) throws SQLException
  {
    // Uses the same type mapping as readRowWithColumns, but rebuilds the column definitions from
    // the metadata on every call.
    ResultSetMetaData meta = rs.getMetaData();
    DbRecord2 result = new DbRecord2();
    for(int i = 0; i < meta.getColumnCount(); i++)
    {
      String name = meta.getColumnName(i + 1);
      int type = meta.getColumnType(i + 1);
      Object value;
      switch (type)
      {
        case Types.DATE: 
          value = rs.getTimestamp(i + 1);
          break;
          
        case Types.LONGVARBINARY:
          value = rs.getBinaryStream(i + 1);
          break;
      
        case Types.LONGVARCHAR: 
          value = rs.getAsciiStream(i + 1);
          break;          
        case Types.CLOB: 
          value = rs.getClob(i + 1);
          break;
          
        default:
          value = rs.getObject(i + 1);
          break;
      }
        
      ColumnDef colDef = new ColumnDef(name, type);
      ColumnValue cv = new ColumnValue(colDef);
      cv.setObject(value);
      result.addField(cv); 
    }
    
    result.setAllDirty(false);
    
    return result;
  }

  public List queryAll(TrackingConnection con, String query) throws SQLException {
    // A count of -1 means no limit, because the read methods turn negative counts into 0 and treat
    // 0 as unlimited.
    return queryRange(con, query, 0, -1);
  }

  public final List queryLimit(TrackingConnection con, String query, int k) throws SQLException {
    return queryRange(con, query, 0, k);
  }

  public final List queryRange(TrackingConnection con, String query, int intervalStart, int rowsCount) throws SQLException 
  {
    // Scrolling is used only when rows must be skipped and the connection supports
    // scroll-insensitive, read-only results; otherwise the skipped rows are read and discarded one
    // by one.
    if (intervalStart > 0 && con.supportsConcurrency(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
      ResultSet rs = con.executeQuery(query, 
          ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      try {
        return readRangeAbsolute(rs, intervalStart, rowsCount);
      } finally {
        rs.close();
      }
    } else {
      ResultSet rs = con.executeQuery(query);
      try {
        return readRange(rs, intervalStart, rowsCount);
      } finally {
        rs.close();
      }
    }
  }

  public List readAll(ResultSet rs) throws SQLException {
    return readRange(rs, 0, -1);
  }

  public List readLimit(ResultSet rs, int k) throws SQLException {
    return readRange(rs, 0, k);
  }

  public static List readRange(ResultSet rs, int intervalStart, int rowsCount) throws SQLException 
  {
    List result = new ArrayList();
    List columns = null;
    int i = 0;
    if (rowsCount < 0)
      rowsCount = 0;
    
    while (rs.next())
    {
      if (i >= intervalStart) {
        // Example: with intervalStart 2 and rowsCount 3, positions 0 and 1 are skipped and 2, 3
        // and 4 are added. At position 5 the test 5 - 2 < 3 fails and the loop stops. Column
        // metadata is read only at the first kept row.
        if (rowsCount <= 0 || i - intervalStart < rowsCount) {
          if(columns == null)
          {
            columns = readColumns(rs);
          }
          
          result.add(AbstractDao.readRowWithColumns(rs, columns));
        }
        else {
          break;
        }
      }
      ++i;
    }
    return result;
  }

  public static List readRangeAbsolute(ResultSet rs, int intervalStart,
      int rowsCount) throws SQLException 
  {
    List result = new ArrayList((rowsCount <= 0) ? 10 : rowsCount); 
    int i = 0;
    List columns = null;
    if (rowsCount < 0)
      rowsCount = 0;
    
    // absolute(n) places the cursor on 1-based row n, and the loop's next() moves to row n + 1.
    // With intervalStart 2, the first row kept is the third, which matches position 2 in
    // readRange.
    if (intervalStart > 0)
       rs.absolute(intervalStart);
      
    while(rs.next() && (rowsCount <= 0 || i < rowsCount))
    {  
      if(columns == null)
      {
        columns = readColumns(rs);
      }
      
      result.add(readRowWithColumns(rs, columns));
      
      i++;
    }

    return result;
  }

  /**
   * Faz um cursor sobre os registros derivados de uma consulta SQL, que permita
   * buscar registros e recuperá-los um a um (ou em blocos de tamanho variável).
   * 
   * @param con conexão sobre a qual opera o cursor.
   * @param query consulta base sobre a qual opera o cursor.
   * @return um cursor utilizável para ler o resultado da consulta.
   * @throws SQLException em caso de erro.
   */
  public final ResultSetCursor queryCursor(TrackingConnection con, String query) throws SQLException {
    return openCursor(con, query, -1);
  }

  public static ResultSetCursor openCursor(TrackingConnection con, String query, int queryMaxSize) throws SQLException {
    // The ResultSet is not closed here; it is handed open to PagedResultSetReader with offset 0.
    ResultSet rs = con.executeQuery(query);
    return new PagedResultSetReader(rs, 0, queryMaxSize);
  }
}
