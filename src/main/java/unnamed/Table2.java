/*
 * Describes one database table, with its column definitions, its key columns and a static registry
 * of instances, and turns that description into SQL for reading and writing DbRecord2 objects.
 * Query methods fill SELECT_SQL or COUNT_SQL through MessageFormat, or build SQL in a
 * StringBuffer, and run it on a TrackingConnection. readRecord, readList and readListAbsolute
 * convert the rows to records by JDBC type. Key-ordered navigation compares the key columns of a
 * source record. Write methods only run SQL that DbRecord2 builds. Each constructor registers the
 * instance in instances, which createTable consults before instantiating a class.
 */
package unnamed;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Table2 implements Serializable {

	private static final long serialVersionUID = -416071447861812841L;
	/**
	 * Placeholders: {0} is the table name, {1} is the where clause with its keyword or empty, and
	 * {2} is the sort clause. The field is public and non-final, so a replacement affects every
	 * later query.
	 */
	public static String SELECT_SQL = "SELECT * FROM {0} {1} {2}";
	public static String COUNT_SQL = "SELECT count(1) FROM {0} {1}";
	/**
	 * Keys are table names, custom names, or full class names added by createTable.
	 */
	public static Map instances = new HashMap();
	public String tableName = null;
	
	public String name = null;
	
	/**
	 * Passed to DbRecord2.setObject for every column read, and decides how null values are
	 * recorded.
	 */
	public boolean includeNulls = true;
	
	public List columns;
	
	public Map columnMap;
	
	public List keyColumns;
	
	/**
	 * Counts the columns at the end of columns that were inserted as trailing; non-trailing
	 * additions go in before them.
	 */
	public int trailingCount = 0;
	
	/**
	 * Registers the instance under tableName; name starts out equal to tableName.
	 */
	public Table2(String tableName) {
		this.tableName = tableName;
		columns = new ArrayList();
		columnMap = new HashMap();
		keyColumns = new ArrayList();
		name = tableName;
		
		instances.put(name, this);
		
	}

	/**
	 * Registers the instance twice, first under tableName through the delegated constructor and
	 * then under name, so both keys map to it.
	 */
	public Table2(String name, String tableName) {
		this(tableName);
		this.name = name;
		instances.put(name, this);
	}
	
	public final String getTableName() {
		return tableName;
	}
	
	public final void setTableName(String name) {
		tableName = name;
	}
	
	public final void setIncludeNulls(boolean includeNulls) {
		this.includeNulls = includeNulls;
	}
	
	public final boolean isIncludeNulls() {
		return includeNulls;
	}
	
	public final String getClassName() {
		Class cl = this.getClass();
		return cl.getName();
	}
	
	public final void addColumn(ColumnDef column) {
		insertColumn(column, false);
	}
	
	public final void insertColumn(ColumnDef column, boolean trailing) {
		// trailing columns stay at the end of the list
		columns.add(columns.size() - trailingCount, column);
		if (trailing) trailingCount++;
		// The map key is the name as given, but findColumn and getColumn look up the upper-cased
		// name, so mixed-case names are never found there.
		columnMap.put(column.getName(), column);
	}
	
	/**
	 * The column goes into both columns and keyColumns. The order of keyColumns sets the key order
	 * used by the navigation queries.
	 */
	public final void addKeyColumn(ColumnDef column) {
		addColumn(column);
		keyColumns.add(column);
		column.setKey(true);
	}
	
	public final ColumnDef findColumn(String columnName) {
		return (ColumnDef) columnMap.get(columnName.toUpperCase());
	}
	
	/**
	 * Any failure, including an unknown class name, is printed and returned as null.
	 */
	public static Table2 getTableByName(String className) {
	    try {
		return createTableByName(className);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    return null;
	}
	
	public static Table2 getTable(Class cl) {
	    try {
		return createTable(cl);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    return null;
	}
	
	public final ColumnDef getColumn(String columnName) {
		return (ColumnDef) columnMap.get(columnName.toUpperCase());
	}
	
	/**
	 * Both getters return the live list, so a caller who changes it changes the table definition.
	 */
	public final List getColumns() {
		return columns;
	}

	public final List getColumnList() {
		return columns;
	}
	
	public final Map getColumnMap() {
		return columnMap;
	}
	
	public final List getKeyColumns() {
		return keyColumns;
	}
	
	/**
	 * Columns whose isIncluded is false are skipped, and the separator goes only between names.
	 * Example: A and C included, B excluded, separator ", " gives "A, C".
	 */
	public final String joinColumnNames(String separator) {
		StringBuffer sb = new StringBuffer();
		for (Iterator i = columns.iterator(); i.hasNext();) {
			ColumnDef column = (ColumnDef) i.next();
			if (!column.isIncluded()) continue;
			if (sb.length() != 0) sb.append(separator);
			sb.append(column.getName());
		}
		return sb.toString();
	}
	
	/**
	 * Cria registro dos atributos do banco usados no objeto
	 * @return vo record
	 */
	public final DbRecord2 newRecord() {
		return new DbRecord2(tableName, columns);
	}
	
	public final DbRecord2 newNamedRecord() {
		// Unlike newRecord, this also clears the values and assigns tableName to the record's
		// field.
		DbRecord2 vo = new DbRecord2(tableName, columns);
		vo.clearValues();
		vo.tableName = tableName;
		return vo;
	}
	
	/**
	 * Recupera o registro resultante da busca
	 * @param connection db connection
	 * @param wherePart
	 * @param sortClause
	 * @return vo record
	 * @throws SQLException
	 */
	public final DbRecord2 selectRecord(TrackingConnection connection, String wherePart,
			String sortClause) throws SQLException {
		
		// A null or empty wherePart adds no keyword; otherwise "where " is prefixed. Example:
		// table T with "ID = 3" and no sort gives "SELECT * FROM T where ID = 3 ".
		if (wherePart == null) wherePart = "";
		if (!wherePart.equals("")) wherePart = "where " + wherePart;
		if (sortClause == null) sortClause = "";
		
		Object[] args = {
				tableName,
				wherePart,
				sortClause};
		// wherePart and sortClause are inserted as text, so callers pass complete SQL fragments.
		ResultSet rs = connection.executeQuery(MessageFormat.format(SELECT_SQL, args));
		try {
			// Only the first row is read, and the result set is closed even if reading throws.
			return readRecord(rs, 0);
		} finally {
			rs.close();
		}
	}
	
	/**
	 * Recupera o registro resultante da busca
	 * @param connection
	 * @param wherePart
	 * @return vo record
	 * @throws SQLException
	 */
	public final DbRecord2 selectRecord(TrackingConnection connection, String wherePart
	) throws SQLException {
		return selectRecord(connection, wherePart, null);
	}
	
	/**
	 * Recupera o registro resultante da busca
	 * @param connection
	 * @param specimen
	 * @return vo record
	 * @throws SQLException
	 */
	public final DbRecord2 selectRecordBy(TrackingConnection connection, DbRecord2 specimen) 
	throws SQLException {
		return selectRecord(connection, specimen.buildWhere(), null);
	}
	
	/**
	 * Steps through the rows counting from 0, reads only row number row and stops just after it.
	 * If there are fewer rows, the result is the fresh record from newRecord with no row values,
	 * not null. Column names come from the result set metadata, not from columns.
	 */
	public final DbRecord2 readRecord(ResultSet rs, int row) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		DbRecord2 vo = newRecord();
		for (int r = 0; rs.next(); r++) {
			if (r >= row) {
				// Example: for row 1, row 0 is skipped, row 1 is read, and the loop breaks once
				// the cursor reaches row 2.
				if (r > row) break;
				for (int c = 0; c < md.getColumnCount(); c++) {
					String name = md.getColumnName(c + 1);
					int columnType = md.getColumnType(c + 1);
					Object obj = null;
					// LONGVARBINARY bytes become a string through ByteEncoder.toLatin1String, DATE
					// and TIMESTAMP are read as Timestamp, CLOB as Clob and LONGVARCHAR as String.
					// Every other type goes through getObject.
					switch (columnType) {
					case Types.LONGVARBINARY:
						byte[] bytes = rs.getBytes(c + 1);
						if (bytes != null) {
							obj = ByteEncoder.toLatin1String(bytes);
						}
						break;
					case Types.DATE:
					case Types.TIMESTAMP:
						obj = rs.getTimestamp(c + 1);
						break;
					case Types.CLOB:
						obj = rs.getClob(c + 1);
						break;
					case Types.LONGVARCHAR:
						obj = rs.getString(c + 1);
						break;
					default:
						obj = rs.getObject(c + 1);
					}
					vo.setObject(name, obj, includeNulls);
				}
				// Marks every loaded value as not dirty.
				vo.setAllDirty(false);
			}
		}
		return vo;
	}
	
	/**
	 * Executa a busca dos atributos objeto db e armazena em um registro
	 * @param rs
	 * @return vo record
	 * @throws SQLException
	 */
	public final DbRecord2 readRecord(ResultSet rs) throws SQLException {
		return readRecord(rs, 0);
	}

	public final ResultSetCursor selectCursor(TrackingConnection connection, String wherePart, String sortClause, int rowCount
	) throws SQLException {
		ResultSetCursor reader;
		
		if (wherePart == null) wherePart = "";
		if (!wherePart.equals("")) wherePart = "where " + wherePart;
		if (sortClause == null) sortClause = "";
		
		Object[] args = {
				tableName,
				wherePart,
				sortClause};

		ResultSet rs = connection.executeQuery(MessageFormat.format(SELECT_SQL, args));
		// The result set is passed to the cursor unclosed, so closing it is left to the cursor or
		// its caller. A rowCount of -1 is what the shorter overloads pass.
		reader = new ResultSetCursor(this, rs, 0, rowCount);
		return reader;
	}
	
	public final ResultSetCursor selectCursor(TrackingConnection connection, String wherePart, String sortClause) throws SQLException {
		return selectCursor(connection, wherePart, sortClause, -1);
	}
	
	public final ResultSetCursor selectCursor(TrackingConnection connection, String wherePart) throws SQLException {
		return selectCursor(connection, wherePart, null, -1);
	}
	
	public final ResultSetCursor selectCursor(TrackingConnection connection) throws SQLException {
		return selectCursor(connection, null, null, -1);
	}
	
	/**
	 * Recupera uma lista resultante da busca do banco
	 * @param connection
	 * @param wherePart
	 * @param sortClause
	 * @return voList
	 * @throws SQLException
	 */
	public final List selectList(TrackingConnection connection, String wherePart, String sortClause
	, int index, int rowCount) 
	throws SQLException {
		List vos;
		
		if (wherePart == null) wherePart = "";
		if (!wherePart.equals("")) wherePart = "where " + wherePart;
		if (sortClause == null) sortClause = "";
		
		Object[] args = {
				tableName,
				wherePart,
				sortClause};
		
		ResultSet rs;
		// The scrollable, read-only path is used only when index > 0 and the connection reports
		// support for it, so rows are positioned with absolute. Otherwise readList reads and
		// discards the rows before index.
		if (index > 0 && connection.supportsConcurrency(
				ResultSet.TYPE_SCROLL_INSENSITIVE, 
				ResultSet.CONCUR_READ_ONLY)) {
			rs = connection.executeQuery(MessageFormat.format(SELECT_SQL, args),
					ResultSet.TYPE_SCROLL_INSENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);
			try {
				vos = readListAbsolute(rs, index, rowCount);
			} finally {
				rs.close();
			}
		} else {
			rs = connection.executeQuery(MessageFormat.format(SELECT_SQL, args));
			try {
				vos = readList(rs, index, rowCount);
			} finally {
				rs.close();
			}
		}
		
		return vos;
	}	

	public final List selectList(TrackingConnection connection, String wherePart
	, int index, int rowCount) 
	throws SQLException {
		return selectList(connection, wherePart, null, index, rowCount);
	}
	
	public final List selectList(TrackingConnection connection
	, int index, int rowCount) 
	throws SQLException {
		return selectList(connection, null, null, index, rowCount);
	}

	public final List selectList(TrackingConnection connection, String wherePart, String sortClause
	, int rowCount) 
	throws SQLException {
		// The overloads pass a rowCount of -1, which readList and readListAbsolute treat as no
		// limit.
		return selectList(connection, wherePart, sortClause, 0, rowCount);
	}
	
	public final List selectList(TrackingConnection connection, String wherePart, String sortClause) 
	throws SQLException {
		return selectList(connection, wherePart, sortClause, -1);
	}
	
	public final List selectList(TrackingConnection connection, String wherePart) 
	throws SQLException {
		return selectList(connection, wherePart, null, -1);
	}
	
	public final List selectList(TrackingConnection connection
	) 
	throws SQLException {
		return selectList(connection, null, null, -1);
	}
	
	public final List readList(ResultSet rs) throws SQLException {
		return readList(rs, 0, -1);
	}
	
	public final List readList(ResultSet rs, int index, int rowCount) throws SQLException {
		// The capacity is 10 when rowCount is unbounded, and a negative rowCount becomes 0,
		// meaning no limit. Example: index 2 with rowCount 3 keeps rows 2, 3 and 4, and breaks at
		// r = 5 because r - index reaches 3.
		List vos = new ArrayList(rowCount <= 0 ? 10 : rowCount);
		ResultSetMetaData md = rs.getMetaData();
		if (rowCount < 0) rowCount = 0;
		for (int r = 0; rs.next(); r++) {
			if (r >= index) {
				if (rowCount > 0 && (r - index) >= rowCount) break;
				DbRecord2 vo = newRecord();
				for (int c = 0; c < md.getColumnCount(); c++) {
					String name = md.getColumnName(c + 1);
					int columnType = md.getColumnType(c + 1);
					Object obj = null;
					switch (columnType) {
					case Types.LONGVARBINARY: {
						byte[] bytes = rs.getBytes(c + 1);
						if (bytes != null) {
							obj = ByteEncoder.toLatin1String(bytes);
						}
						break;
					}
					case Types.DATE:
					case Types.TIMESTAMP:
						obj = rs.getTimestamp(c + 1);
						break;
					case Types.LONGVARCHAR:
						obj = rs.getString(c + 1);
						break;
					case Types.CLOB:
						obj = rs.getClob(c + 1);
						break;
					default:
						obj = rs.getObject(c + 1);
					}
					vo.setObject(name, obj, includeNulls);
				}
				vo.setAllDirty(false);
				vos.add(vo);
			}
		}
		return vos;
	}
	
	public final int count3(TrackingConnection connection, String wherePart
			) 
			throws SQLException {
			
			if (wherePart == null) wherePart = "";
			if (!wherePart.equals("")) wherePart = "where " + wherePart;
			
			Object[] args = {
					tableName,
					wherePart};

			ResultSet rs =  connection.executeQuery(MessageFormat.format(COUNT_SQL, args));
			try {
			    // A query that returns no row yields 0; otherwise the result is the first column
			    // as an int.
			    if (!rs.next()) return 0;
			    int count = rs.getInt(1);
			    
			    return count;
			} finally {
				rs.close();
			}
	}
	
	public final int count2(TrackingConnection connection) 
	throws SQLException {
		return count3(connection, null);
	}
	
	public final List readListAbsolute(ResultSet rs, int index, int rowCount) throws SQLException {
		List vos = new ArrayList(rowCount <= 0 ? 10 : rowCount);
		ResultSetMetaData md = rs.getMetaData();
		if (rowCount < 0) rowCount = 0;
		// absolute(index) puts the cursor on 1-based row index, so the next call to next reaches
		// 0-based row index, the same row readList starts at. Example: index 2 positions on the
		// second row, and next moves to the third.
		if (index > 0) rs.absolute(index);
		// next() is called before the count check, so when the limit stops the loop, the cursor
		// has already advanced one row further.
		for (int r = 0; rs.next() && (rowCount <= 0 || r < rowCount); r++) {
			DbRecord2 vo = newRecord();
			for (int c = 0; c < md.getColumnCount(); c++) {
				String name = md.getColumnName(c + 1);
				int columnType = md.getColumnType(c + 1);
				Object obj = null;
				switch (columnType) {
				case Types.LONGVARBINARY: {
					byte[] bytes = rs.getBytes(c + 1);
					if (bytes != null) {
						obj = ByteEncoder.toLatin1String(bytes);
					}
					break;
				}
				case Types.DATE:
				case Types.TIMESTAMP:
					obj = rs.getTimestamp(c + 1);
					break;
				case Types.LONGVARCHAR:
					obj = rs.getString(c + 1);
					break;
				case Types.CLOB:
					obj = rs.getClob(c + 1);
					break;
				default:
					obj = rs.getObject(c + 1);
				}
				vo.setObject(name, obj, includeNulls);
			}
			vo.setAllDirty(false);
			vos.add(vo);
		}
		return vos;
	}
	
	/**
	 * Compares every key column with operator against the source record's SQL value, joined with
	 * "and", orders by the keys in order, and reads row number index. Example: key ID = 5, ">=",
	 * "ASC" gives "select * from T where ID >= 5 order by ID ASC". The table name comes from the
	 * source record.
	 */
	public final DbRecord2 selectAdjacent(TrackingConnection connection, DbRecord2 source, 
			String operator, String order, int index) 
		throws SQLException {
		
		StringBuffer sql = new StringBuffer("select * from ");
		sql.append(source.tableName);
		
		StringBuffer whereSnippet = new StringBuffer();
		StringBuffer sortSnippet = new StringBuffer();

		for (Iterator i = keyColumns.iterator(); i.hasNext();) {
			ColumnDef column = (ColumnDef) i.next();
			String name = column.getName();
			
			// getSqlValue gives the value as SQL text, which is appended into the statement as is.
			String value = source.getSqlValue(name);
			
			if (whereSnippet.length() != 0) 
				whereSnippet.append(" and ");
			whereSnippet.append(name);
			whereSnippet.append(" ");
			whereSnippet.append(operator);
			whereSnippet.append(" ");
			whereSnippet.append(value);
			
			if (sortSnippet.length() != 0) sortSnippet.append(", ");
			sortSnippet.append(name);
			sortSnippet.append(" ");
			sortSnippet.append(order);
		}
		sql.append(" where ");
		sql.append(whereSnippet);
		sql.append(" order by ");
		sql.append(sortSnippet);
		
		
		ResultSet rs;
		rs = connection.executeQuery(sql.toString());
		try {
			DbRecord2 target = readRecord(rs, index);
			return target;
		} finally {
			rs.close();
		}
	}
	
	/**
	 * Pages through the rows on one side of the source record's key, ordered by the key columns in
	 * dir. Key columns whose SQL value is "null" are left out of every condition. Rows are read
	 * from index with up to rowCount rows, and index 0 includes the source row itself when it
	 * exists, because the equality branch matches it.
	 */
	public final List selectPage(TrackingConnection connection, DbRecord2 source, 
			String op, String dir, int index, String pos,            
			int rowCount) throws SQLException {

		StringBuffer sql = new StringBuffer("select * from ");
		sql.append(source.tableName);
		
		StringBuffer whereSnippet = new StringBuffer();
		StringBuffer equalSnippet = new StringBuffer();

		// tem q descobrir se tem algum chave nula
		StringBuffer compositSnippet = new StringBuffer();
		StringBuffer compositSnippet2 = new StringBuffer();
		StringBuffer sortSnippet = new StringBuffer();

		// one group per key prefix: any non-null column of the prefix matches the operator
		for (int i = 1; i < keyColumns.size() + 1; i++) {
			int non = 0;
			for (int j = 0; j < i; j++) {
				ColumnDef column = (ColumnDef) keyColumns.get(j);
				String name = column.getName();
				String value = source.getSqlValue(name); 
				if (!value.equals("null")) {
					if (non == 0) {
						compositSnippet.append("(");
					} else {
						compositSnippet.append(" or ");
					}
					compositSnippet.append(name);
					compositSnippet.append(" ");
					compositSnippet.append(op);
					compositSnippet.append(" ");
					compositSnippet.append(value);
					non++;
				}
			}
			if (non != 0) compositSnippet.append(") and ");
		}
		
		// For the same keys this builds "K1 = a and K2 = b" for equality, "K1 > a or K2 > b" for
		// the strict part, and "K1 ASC, K2 ASC" for the sort.
		for (Iterator i = keyColumns.iterator(); i.hasNext();) {
			ColumnDef column = (ColumnDef) i.next();
			String name = column.getName();
			
			String value = source.getSqlValue(name);
			if (value.equals("null")) {
				continue;
			}

			if (equalSnippet.length() != 0) 
				equalSnippet.append(" and ");
			equalSnippet.append(name);
			equalSnippet.append(" ");
			equalSnippet.append("=");
			equalSnippet.append(" ");
			equalSnippet.append(value);

			if (compositSnippet2.length() != 0) 
				compositSnippet2.append(" or ");
			compositSnippet2.append(name);
			compositSnippet2.append(" ");
			// strict form of the operator, e.g. "<=" becomes "<"
			compositSnippet2.append(op.substring(0, op.length() - 1));
			compositSnippet2.append(" ");
			compositSnippet2.append(value);

			if (sortSnippet.length() != 0) sortSnippet.append(", ");
			sortSnippet.append(name);
			sortSnippet.append(" ");
			sortSnippet.append(dir);
		}
		// The final condition is "(equality) or ((prefix groups)(strict part))". The prefix groups
		// end in "and ", which joins them to the strict part.
		whereSnippet.append("(" + equalSnippet + ") or ");
		whereSnippet.append("(" + compositSnippet);
		whereSnippet.append("(" + compositSnippet2 + "))");
		sql.append(" where " + whereSnippet);
		sql.append(" order by " + sortSnippet);

		ResultSet rs = null;
		Statement st = connection.newStatement();
		// The driver is limited to index + rowCount rows, enough for readList to skip index rows
		// and keep rowCount. Example: index 2 with rowCount 5 gives 7. A negative rowCount sets 0,
		// meaning no limit.
		st.setMaxRows(rowCount < 0 ? 0 : index + rowCount);
		
		try {
			rs = st.executeQuery(sql.toString());
			// listPrevious uses "<=" with DESC, so the rows nearest the source come first.
			// Reversing them returns ascending key order, and any other pos keeps the rows as
			// read.
			if (pos.equals("end")) {
				// rows come in reverse order; return them reversed back
				List vos;
				vos = readList(rs, index, rowCount);
				List vos2 = new ArrayList(vos.size());
				for (int i = vos.size() - 1; i >= 0; i--) {
					DbRecord2 v = (DbRecord2) vos.get(i);
					vos2.add(v);
				}
				return vos2;
			}
			return readList(rs, index, rowCount);
		} finally {
			if (rs != null) rs.close();
			// The limit is reset in finally whether or not the query succeeded.
			st.setMaxRows(0);
		}
	}
	
	/**
	 * Index 1 skips row 0, which is the source row itself when it exists under the inclusive
	 * operator.
	 */
	public final DbRecord2 selectPrevious(TrackingConnection connection, DbRecord2 source) throws SQLException {
		return selectAdjacent(connection, source, "<=", "DESC", 1);
	}
	
	public final List listPrevious(TrackingConnection connection, DbRecord2 source, 
			int rowCount) throws SQLException {
		return selectPage(connection, source, "<=", "DESC", 0, "end", rowCount);
	}
	
	public final List listPrevious(TrackingConnection connection, DbRecord2 source, 
			int index, int rowCount) throws SQLException {
		return selectPage(connection, source, "<=", "DESC", index, "end", rowCount);
	}
	
	public final DbRecord2 selectNext(TrackingConnection connection, DbRecord2 source) throws SQLException {
		return selectAdjacent(connection, source, ">=", "ASC", 1);
	}
	
	public final List listNext(TrackingConnection connection, DbRecord2 source,
			int rowCount) throws SQLException {
		return selectPage(connection, source, ">=", "ASC", 0, "begin", rowCount);
	}
	
	public final List listNext(TrackingConnection connection, DbRecord2 source,
			int index, int rowCount) throws SQLException {
		return selectPage(connection, source, ">=", "ASC", index, "begin", rowCount);
	}
	
	/**
	 * Reads the first row ordered by all key columns, which is the smallest key for ASC and the
	 * largest for DESC. An empty table yields a record with no values.
	 */
	public final DbRecord2 selectOrdered(TrackingConnection connection, String order) throws SQLException {
		
		StringBuffer sql = new StringBuffer("select * from ");
		sql.append(tableName);
		
		StringBuffer sortSnippet = new StringBuffer();

		for (Iterator i = keyColumns.iterator(); i.hasNext();) {
			ColumnDef column = (ColumnDef) i.next();
			String name = column.getName();
			
			if (sortSnippet.length() != 0) sortSnippet.append(", ");
			sortSnippet.append(name);
			sortSnippet.append(" ");
			sortSnippet.append(order);
		}

		sql.append(" order by ");
		sql.append(sortSnippet);
		
		
		ResultSet rs = null;
		try {
			rs = connection.executeQuery(sql.toString());
			DbRecord2 target = readRecord(rs, 0);
			return target;
		} finally {
			if (rs != null)rs.close();
		}
	}

	public final DbRecord2 selectAscending(TrackingConnection connection) throws SQLException {
		return selectOrdered(connection, "ASC");
	}
	
	public final DbRecord2 selectDescending(TrackingConnection connection) throws SQLException {
		return selectOrdered(connection, "DESC");
	}
	
	/**
	 * Executa a requisição
	 * @param connection
	 * @param sql
	 * @return row count
	 * @throws SQLException
	 */
	public static int executeUpdate(TrackingConnection connection, String sql) throws SQLException {
		return connection.executeUpdate(sql);
	}
	
	/**
	 * Exclui o registro da tabela
	 * @param connection
	 * @param vo
	 * @throws SQLException
	 */
	public int deleteRecord(TrackingConnection connection, DbRecord2 vo) throws SQLException {
		
		// A record without its own tableName gets this table's name passed to buildDelete.
		if (vo.tableName == null) {
			return executeUpdate(connection, vo.buildDelete(tableName));
		} else {
			return executeUpdate(connection, vo.buildDelete());
		}
	}
	
	/**
	 * Exclui todos os registros
	 * @param connection
	 * @param specimens
	 * @return count
	 * @throws SQLException
	 */
	public final int deleteAll(TrackingConnection connection, Collection specimens) 
	throws SQLException {
		// Sums the counts returned by deleteRecord. Each element must be a DbRecord2, and a
		// failure stops the loop after the earlier deletes have already run.
		int count = 0;
		for (Iterator i = specimens.iterator(); i.hasNext();) {
			DbRecord2 specimen = (DbRecord2) i.next();
			count += deleteRecord(connection, specimen);
		}
		return count;
	}
	
	/**
	 * Atualiza o registro na tabela
	 * @param connection
	 * @param vo
	 * @throws SQLException
	 */
	public int updateRecord(TrackingConnection connection, DbRecord2 vo) throws SQLException {
		return executeUpdate(connection, vo.buildUpdate());
	}

	/**
	 * Atualiza todos os registros
	 * @param connection
	 * @param specimens
	 * @return count
	 * @throws SQLException
	 */
	public final int updateAll(TrackingConnection connection, Collection specimens) 
	throws SQLException {
		int count = 0;
		for (Iterator i = specimens.iterator(); i.hasNext();) {
			DbRecord2 specimen = (DbRecord2) i.next();
			count += updateRecord(connection, specimen);
		}
		return count;
	}
	
	/**
	 * Insere um registro e na tabela
	 * @param connection
	 * @param vo
	 * @throws SQLException
	 */
	public int insertRecord(TrackingConnection connection, DbRecord2 vo) throws SQLException {
		return executeUpdate(connection, vo.buildInsert());
	}
	
	
	/**
	 * Insere todos os registros
	 * @param connection
	 * @param specimens
	 * @return count
	 * @throws SQLException
	 */
	public final int insertAll(TrackingConnection connection, Collection specimens) 
	throws SQLException {
		int count = 0;
		for (Iterator i = specimens.iterator(); i.hasNext();) {
			DbRecord2 specimen = (DbRecord2) i.next();
			count += insertRecord(connection, specimen);
		}
		return count;
	}
	
	/**
	 * Recupera a tabela pelo nome da classe
	 * @param className
	 * @return table
	 * @throws Exception
	 */
	public static Table2 createTableByName(String className) throws Exception {
	    // A null name is rejected before Class.forName is called.
	    if (className == null)  throw new Exception("Table::Erro na leitura da classe-" + className);
	    return createTable(Class.forName(className));
	}
	
	/**
	 * Recupera a tabela registrada ou cria uma nova instância
	 * @param cl
	 * @return table
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public static Table2 createTable(Class cl) throws InstantiationException, IllegalAccessException {
		Table2 table = null;
		String className = cl.getName();
		// Lookup order is the full class name, then the simple name after the last dot, and only
		// then a new instance. Example: for a.b.Orders, "a.b.Orders" is tried, then "Orders".
		if ((table = (Table2) instances.get(className)) != null) return table;
		int index;
		// index is one past the last dot, or 0 when the name has no dot.
		index = (index = className.lastIndexOf(".")) == -1 ? 0 : index + 1;
		String shortClassName = className.substring(index);
		if ((table = (Table2) instances.get(shortClassName)) != null) return table;
		// This needs an accessible no-argument constructor, which Table2 lacks, so cl must be a
		// subclass that declares one. The new instance also registers itself through its
		// constructor.
		table = (Table2) cl.newInstance();
		instances.put(className, table);
		return table;
	}

	public final void addKeyColumn(String name, int type) {
		addKeyColumn(new ColumnDef(name, type));
	}
	
	public final void addColumn(String name, int type) {
		addColumn(new ColumnDef(name, type));
	}
	
	public final void addColumn(String name, int type, int length) {
		addColumn(new ColumnDef(name, type, length));
	}	
	
	public final void addColumn(String name) {
		addColumn(new ColumnDef(name));
	}
	
	public final void addKeyColumn(String name) {
		addKeyColumn(new ColumnDef(name));
	}
	
	public final void addKeyColumn(String name, int type, int len) {
		addKeyColumn(new ColumnDef(name, type, len));
	}
	
	/**
	 * Unlike joinColumnNames, this includes every column regardless of isIncluded and joins with a
	 * bare comma.
	 */
	public final String getColumnNames() {
		List columns = this.columns;
		StringBuffer sb = new StringBuffer(columns.size() * 8);
		for (int i = 0; i < columns.size(); i++) {
			ColumnDef cd = (ColumnDef) columns.get(i);
			if (i > 0) sb.append(",");
			sb.append(cd.getName());
		}
		return sb.toString();
	}

}
