/*
 * Reads rows with "select * from" the inherited title and writes through the single Table2 fixed
 * at construction. addField records which registered table each field belongs to, and
 * extractFields uses that to build the record handed to Table2 for update, insert and delete. Read
 * paths fill a toModel record from every result column by name, clear its dirty flags and label it
 * with tableName. A table must be registered before fields that name it, because addField looks it
 * up in tablesByName.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * DAO for a view: reads return view records, while inserts, updates and
 * deletes write only the fields whose table is the one underlying table this
 * TableGateway is initialized to work with.
 */
public final class TableGateway extends AbstractDao {

	/**
	 * {0} is the title, {1} the where clause and {2} the sort; title "v", where "id=1" and an
	 * empty sort give "select * from v where id=1 ".
	 */
	public static MessageFormat QUERY_FORMAT = new MessageFormat(
			"select * from {0} {1} {2}");

	public List fields = new ArrayList();
	/**
	 * Upper-cased keys make findField case-insensitive; a repeated name replaces the map entry,
	 * but both bindings stay in fields.
	 */
	public Map fieldsByName = new HashMap();
	public Map tablesByName = new HashMap();
	public Table2 table = null;
	public String tableName = null;

	// registers the underlying table and takes its name
	public
	TableGateway( String type, String key, String tableName )
	{
		super( key, type );
		registerTable( tableName );
		// Reads back the table that registerTable just stored under the same name.
		table = findTable( tableName );
		this.tableName = table.tableName;
	}
	public
	void
	registerTable( String tableName )
	{
		Table2 table = Table2.getTableByName( tableName );
		tablesByName.put( tableName, table );
	}
	private
	Table2
	getTable(  )
	{
		return table;
	}
	private
	Table2
	findTable( String table )
	{
		return (Table2) tablesByName.get( table );
	}
	private
	static
	TableGateway
	lookup( String name )
	{
		return ( TableGateway ) find( name );
	}
	public
	void
	addField( String name, String table, String column )
	{
		// An unregistered table name yields a binding with a null table, so extractFields never
		// writes that field.
		Table2 t = ( Table2 ) tablesByName.get( table );
		putField( new FieldBinding( name, t, column ) );
	}
	private
	void
	putField( FieldBinding binding )
	{
		fields.add( binding );
		fieldsByName.put( binding.name.toUpperCase(), binding );
	}
	private
	FieldBinding
	findField( String field )
	{
		return (FieldBinding) fieldsByName.get( field.toUpperCase() );
	}
	private
	Iterator
	fieldIterator()
	{
		return fields.iterator();
	}
	@Override
	public final
	DbRecord2
	toModel()
	{
		DbRecord2 dbr = new DbRecord2 ();
		for ( Iterator  iter = fields.iterator(); iter.hasNext(); )
		{
			FieldBinding fb = (FieldBinding) iter.next();
			dbr.addField ( fb.field );
		}
		// Readers overwrite this label with tableName.
		dbr.tableName  = title;
		return dbr;
	}

	private String getColumnName(String columnNames){
	    return table.joinColumnNames(columnNames);
	}

	/**
	 * Copies, as text, only the fields whose binding refers to the main table object; view fields
	 * a (main table) and b (joined table) yield a record holding only a.
	 */
	private DbRecord2 extractFields ( DbRecord2 dbr )
	{
		DbRecord2 record = table.newRecord();
		for ( Iterator  iter = fields.iterator(); iter.hasNext(); )
		{
			FieldBinding fb = (FieldBinding) iter.next();
			if  ( fb.table != table )
			{
				continue;
			}
			String fieldName = fb.getFieldName();
			String value = dbr.getText ( fieldName );
			record.setString( fieldName, value );
		}
		return record;
	}
	public
	DbRecord2
	selectWhere( TrackingConnection conn, String where, String sort )
	throws SQLException
	{
		// Null where and sort count as empty, and a non-empty condition gets "where " prefixed, so
		// callers pass a bare condition.
		if ( where == null ) where = "";
		if ( ! where.equals ( "" ) )
		{
			where = "where " + where;
		}
		if ( sort == null ) sort = "";
		Object[] args = { title, where, sort };
		String query = ( QUERY_FORMAT.format ( args ) );
		return super.queryOne( conn, query );
	}
	@Override
	public
	final
	DbRecord2
	readFirstRow( ResultSet rs ) throws SQLException
	{
		ResultSetMetaData rsmd = rs.getMetaData  ();
		DbRecord2 dbr = toModel();
		// Runs at most once, reading only the first row; with no rows, it returns the empty model,
		// still labelled with tableName.
		for ( int ii = 0; ii < 1; ii++ )
		{
			if ( ! rs.next () ) break;
			for (int jj=0; jj<rsmd.getColumnCount (); jj++)
			{
				// Columns are matched by result-set column name, with JDBC's 1-based indexes.
				dbr.setString
					( rsmd.getColumnName(jj+1), rs.getString(jj+1) );
			}
			dbr.setAllDirty( false );
		}
		dbr.tableName = tableName;
		return dbr;
	}
	private
	List
	selectWhereLimit( TrackingConnection conn, String where, String sort, int max )
	throws SQLException
	{
		if ( where == null ) where = "";
		if ( ! where.equals ( "" ) )
		{
			where = "where " + where;
		}
		if ( sort == null ) sort = "";
		Object[] args = { title, where, sort };
		String query = ( QUERY_FORMAT.format ( args ) );
		return super.queryLimit( conn, query, max );
	}
	private
	List
	selectList( TrackingConnection conn, String where, String sort 	)
	throws SQLException
	{
		return selectWhereLimit( conn, where, sort, -1 );
	}
	@Override
	public final List queryAll ( TrackingConnection conn, String sql ) throws SQLException
	{
	    // The sql argument is used as a where condition, not as a full statement.
	    return selectWhereLimit( conn, sql, null, -1 );
	}

	private
	List
	selectAll( TrackingConnection conn )
	throws SQLException
	{
		return selectWhereLimit( conn, null, null, -1 );
	}
	@Override
	public final List readAll ( ResultSet rs ) throws SQLException
	{
		return readLimit( rs, -1 );
	}
	@Override
	public final List
	readLimit( ResultSet rs, int max  ) throws SQLException
	{
		List rv = new ArrayList();
		ResultSetMetaData rsmd = rs.getMetaData ();
		// A negative max means no limit. rs.next() runs before the max test, so with max 2 the
		// cursor moves a third time before the loop stops.
		for ( int ii = 0; rs.next () && ( max < 0 || ii < max ); ii++ )
		{
			DbRecord2 dbr = toModel();
			for (int jj=0; jj<rsmd.getColumnCount ()   ; jj++)
			{
				dbr.setString( rsmd.getColumnName(jj+1),
						rs.getString(jj+1) );
			}
			// Cleared after filling, so freshly read values do not count as changes.
			dbr.setAllDirty( false );
			dbr.tableName = tableName;
			rv.add ( dbr );
		}
		return rv;
	}
	public
	int
	update( TrackingConnection conn, DbRecord2 dbr ) throws SQLException
	{
		dbr = extractFields ( dbr );
		int rv = table.updateRecord( conn, dbr );
		return rv;
	}
	private
	int
	updateAll( TrackingConnection conn, Collection recs ) throws SQLException
	{
		// Sums the affected-row counts. The first failure stops the loop, leaving earlier updates
		// applied, and is rethrown carrying only the original message; insertAll and deleteAll
		// behave the same way.
		int rv = 0;
		for ( Iterator it = recs.iterator (); it.hasNext () ; )
		{
			try
			{
				DbRecord2 dbr = (DbRecord2) it.next ();
				rv += update ( conn,  dbr );
			}
			catch ( SQLException sqle )
			{
				throw new SQLException
					( "SQLException when trying to update record: " + sqle.getMessage() );
			}
		}
		return rv;
	}
	public
	int
	insert( TrackingConnection conn, DbRecord2 dbr ) throws SQLException
	{
		dbr = extractFields ( dbr );
		int rv = table.insertRecord( conn, dbr );
		return rv;
	}
	private
	int
	insertAll( TrackingConnection conn, Collection recs ) throws SQLException
	{
		int rv = 0;
		for ( Iterator it = recs.iterator (); it.hasNext () ; )
		{
			try
			{
				DbRecord2 dbr = (DbRecord2) it.next ();
				rv += insert ( conn,  dbr );
			}
			catch ( SQLException sqle )
			{
				throw new SQLException
					( "SQLException when trying to insert record: " + sqle.getMessage() );
			}
		}
		return rv;
	}
	public
	int
	delete( TrackingConnection conn, DbRecord2 dbr ) throws SQLException
	{
		dbr = extractFields ( dbr );
		int rv = table.deleteRecord  ( conn, dbr );
		return rv;
	}
	private
	int
	deleteAll( TrackingConnection conn, Collection recs ) throws SQLException
	{
		int rv = 0;
		for ( Iterator it = recs.iterator (); it.hasNext () ; )
		{
			try
			{
				DbRecord2 dbr = (DbRecord2) it.next ();
				rv += delete ( conn,  dbr );
			}
			catch ( SQLException sqle )
			{
				throw new SQLException
					( "SQLException when trying to delete record: " + sqle );
			}
		}
		return rv;
	}
}
