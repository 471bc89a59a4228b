/*
 * Binds a name to a column found by field name in a Table2. Construction fails when the table has
 * no such column, so the getters can rely on field being set.
 */
package unnamed;

public final class  FieldBinding
{
	public String name = null;
	public ColumnDef field = null;
	public Table2 table = null;

	public FieldBinding(final String name, final Table2 table, final String fieldName)
	{
		this.table = table;
		// The table must be non-null, or this lookup throws NullPointerException.
		this.field = this.table.findColumn(fieldName);

		if (this.field == null)
		{
			// A missing column is reported as a NullPointerException whose message names both the
			// field and the table.
			throw new NullPointerException("Campo '" + fieldName + "' inexistente na tabela '" + table.tableName + "'");
		}
		else
		{
			this.name = name;
		}
	}

	public final String getName()
	{ 
		return name; 
	}
	
	public final ColumnDef getField()
	{ 
		return field; 
	}
	
	public final String getFieldName()
	{ 
		return field.getName(); 
	}
	
	public final Table2 getTable()
	{ 
		return table; 
	}
	
	private String getTableName() 
	{ 
		return table.tableName; 
	}
}
