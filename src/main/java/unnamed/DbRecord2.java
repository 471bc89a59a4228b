/*
 * Holds one table row as an ordered list of ColumnValue objects plus a name-keyed map of the same
 * objects, and builds SQL text from it. Columns enter through addField, which puts each value into
 * both fieldIndex and fields, and removeField takes it out of both, so the two collections stay in
 * step only through these methods. Typed getters and setters resolve a name through findField and
 * then delegate to the ColumnValue. The build and join methods walk fields in insertion order and
 * use isKey, the per-column dirty flag, getString and getSqlValue to choose which columns appear.
 * Equality and hashing both rest on the string from joinKeys().
 */
package unnamed;

import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DbRecord2
	implements Serializable
{

	public boolean dirty;
	/**
	 * Used as the target table by the no-argument buildUpdate, buildInsert and buildDelete, and
	 * copied across by copyFrom and copyTo.
	 */
	public String tableName;

	/**
	 * Insertion order here sets the column order of every generated SQL string; adding a second
	 * column with the same name keeps both entries here, while fieldIndex points only at the later
	 * one.
	 */
	public List fields;
	/**
	 * Keyed by each ColumnValue's getName(), while findField and containsField look up the
	 * upper-cased form of the caller's name.
	 */
	public Map fieldIndex;

	public DbRecord2()
	{
		// 19 is only an initial capacity; both collections grow as columns are added.
		fields = new ArrayList(19);
		fieldIndex = new HashMap(19);
	}

	public DbRecord2(String tableName)
	{
		this();
		this.tableName = tableName;
	}

	/**
	 * Each element must be a ColumnDef or addColumns throws ClassCastException; columns keep the
	 * list's order.
	 */
	public DbRecord2(List descriptors)
	{
		this();
		addColumns(descriptors);
	}

	public DbRecord2(String tableName, List descriptors)
	{
		// Delegating to the list constructor adds the columns first, then the table name is set.
		this(descriptors);
		this.tableName = tableName;
	}

	public final void setTableName(String s)
	{
		tableName = s;
	}

	public final String getTableName()
	{
		return tableName;
	}

	/**
	 * Copies only the string form of each value, and only into columns this record already has,
	 * since setString ignores unknown names; no columns are added and extra columns here keep
	 * their values.
	 */
	public final void copyFrom(DbRecord2 dbrecord)
	{
		tableName = dbrecord.tableName;
		ColumnValue columnvalue;
		for (Iterator iterator = dbrecord.fields.iterator(); iterator.hasNext(); setString(columnvalue.getName(), columnvalue.getString()))
		{
			columnvalue = (ColumnValue) iterator.next();
		}
	}

	/**
	 * Mirror of copyFrom: the target record must already hold matching column names or those
	 * values are dropped.
	 */
	public final void copyTo(DbRecord2 dbrecord)
	{
		dbrecord.tableName = tableName;
		ColumnValue columnvalue;
		for (Iterator iterator = fields.iterator(); iterator.hasNext(); dbrecord.setString(columnvalue.getName(), columnvalue.getString()))
		{
			columnvalue = (ColumnValue) iterator.next();
		}
	}

	/**
	 * Returns the live list, so adding or removing through it bypasses fieldIndex.
	 */
	public final List getFields()
	{
		return fields;
	}

	/**
	 * Builds a fresh list in field order; names are returned as getName() gives them, not
	 * upper-cased.
	 */
	public final List getColumnNames()
	{
		List list = new ArrayList();
		ColumnValue columnvalue;
		for (Iterator iterator = fields.iterator(); iterator.hasNext(); list.add(columnvalue.getName()))
		{
			columnvalue = (ColumnValue) iterator.next();
		}

		return list;
	}

	public final void addColumns(List list)
	{
		ColumnDef columndescriptor;
		for (Iterator iterator = list.iterator(); iterator.hasNext(); addField(columndescriptor))
		{
			columndescriptor = (ColumnDef) iterator.next();
		}
	}

	public final void addField(ColumnDef columndescriptor)
	{
		addField(new ColumnValue(columndescriptor));
	}

	public final void addField(ColumnDef columndescriptor, String s)
	{
		addField(new ColumnValue(columndescriptor, s));
	}

	/**
	 * Both collections are updated here; the map put replaces an entry with the same name but the
	 * list append does not.
	 */
	public final void addField(ColumnValue columnvalue)
	{
		fieldIndex.put(columnvalue.getName(), columnvalue);
		fields.add(columnvalue);
	}

	/**
	 * The ColumnDef is built from the name alone, so the column carries whatever defaults that
	 * constructor sets.
	 */
	public final ColumnValue newField(String s)
	{
		ColumnDef columndescriptor = new ColumnDef(s);
		ColumnValue columnvalue = new ColumnValue(columndescriptor);
		addField(columnvalue);
		return columnvalue;
	}

	public final ColumnValue newFieldWithValue(String s, String s1)
	{
		ColumnDef columndescriptor = new ColumnDef(s);
		ColumnValue columnvalue = new ColumnValue(columndescriptor, s1);
		addField(columnvalue);
		return columnvalue;
	}

	/**
	 * i is handed to the ColumnDef constructor unchanged.
	 */
	public final ColumnValue newFieldWithType(String s, int i)
	{
		ColumnDef columndescriptor = new ColumnDef(s, i);
		ColumnValue columnvalue = new ColumnValue(columndescriptor);
		addField(columnvalue);
		return columnvalue;
	}

	public final void removeField(String s)
	{
		ColumnValue columnvalue;
		// An unknown name is a no-op rather than an error.
		if ((columnvalue = findField(s)) == null)
		{
			return;
		} else
		{
			// Removes by the stored name, so the map key matches the one addField used.
			fieldIndex.remove(columnvalue.getName());
			fields.remove(columnvalue);
			return;
		}
	}

	public final void removeField(ColumnValue columnvalue)
	{
		removeField(columnvalue.getName());
	}

	/**
	 * A missing column and a column whose string form is null both return null.
	 */
	public final String getString(String s)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return null;
		} else
		{
			return columnvalue.getString();
		}
	}

	// Fields are looked up by upper-cased name.
	public final ColumnValue findField(String s)
	{
		ColumnValue columnvalue;
		// s must be non-null or toUpperCase throws NullPointerException; a name stored under
		// another case, such as "Id", is never found and the call returns null.
		if ((columnvalue = (ColumnValue) fieldIndex.get(s.toUpperCase())) == null)
		{
			return null;
		} else
		{
			return columnvalue;
		}
	}

	/**
	 * Same result as getString.
	 */
	public final String getText(String s)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return null;
		} else
		{
			return columnvalue.getString();
		}
	}

	public final Object getObject(String s)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return null;
		} else
		{
			// Returns the raw stored value with no conversion.
			return columnvalue.value;
		}
	}

	public final Date getDate(String s)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return null;
		} else
		{
			return columnvalue.getDate();
		}
	}

	public final int getInt(String s)
	{
		// No null check here: an unknown name makes findField return null and the next call throws
		// NullPointerException, unlike getInteger, which returns null.
		ColumnValue columnvalue = findField(s);
		return columnvalue.getInt();
	}

	public final int getIntValue(String s)
	{
		ColumnValue columnvalue = findField(s);
		return columnvalue.getIntValue();
	}

	public final long getLong(String s)
	{
		// Like getInt, an unknown name throws NullPointerException.
		ColumnValue columnvalue = findField(s);
		return columnvalue.getLong();
	}

	public final short getShort(String s)
	{
		ColumnValue columnvalue = findField(s);
		return columnvalue.getShort();
	}

	public final float getFloat(String s)
	{
		ColumnValue columnvalue = findField(s);
		return columnvalue.getFloat();
	}

	public final double getDouble(String s)
	{
		ColumnValue columnvalue = findField(s);
		return columnvalue.getDouble();
	}

	public final Integer getInteger(String s)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return null;
		} else
		{
			return columnvalue.getInteger();
		}
	}

	public final Long getLongObject(String s)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return null;
		} else
		{
			return columnvalue.getLongObject();
		}
	}

	public final Short getShortObject(String s)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return null;
		} else
		{
			return columnvalue.getShortObject();
		}
	}

	public final BigInteger getBigInteger(String s)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return null;
		} else
		{
			return columnvalue.getBigInteger();
		}
	}

	public final BigDecimal getBigDecimal(String s)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return null;
		} else
		{
			return columnvalue.getBigDecimal();
		}
	}

	public final long getScaledLong(String s, int i)
	{
		// Shifts the decimal point right and truncates, e.g. a value of 12.345 with i = 2 becomes
		// 1234.5 and then 1234; an unknown name yields a null BigDecimal and a
		// NullPointerException, and longValue keeps only the low 64 bits of a value too large for
		// a long.
		return getBigDecimal(s).movePointRight(i).longValue();
	}

	public final Float getFloatObject(String s)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return null;
		} else
		{
			return columnvalue.getFloatObject();
		}
	}

	public final Double getDoubleObject(String s)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return null;
		} else
		{
			return columnvalue.getDoubleObject();
		}
	}

	public final InputStream getStream(String s)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return null;
		} else
		{
			return columnvalue.getStream();
		}
	}

	public final String getSqlValue(String s)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return null;
		} else
		{
			return columnvalue.getSqlValue();
		}
	}

	public final int getTypeCode(String s)
	{
		// No null check: an unknown name throws NullPointerException.
		ColumnValue columnvalue = findField(s);
		return columnvalue.getTypeCode();
	}

	public final void setText(String s, String s1)
	{
		setString(s, s1);
	}

	public final void setObject(String s, Object obj)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return;
		}
		// Unknown names are ignored silently, as in every setter below.
		columnvalue.setObject(obj);
	}

	public final void setObject(String s, Object obj, boolean flag)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return;
		}
		// flag is passed through to ColumnValue.setObject unchanged.
		columnvalue.setObject(obj, flag);
	}

	public final void setString(String s, String s1)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return;
		}
		columnvalue.setString(s1);
	}

	public final void setString(String s, String s1, boolean flag)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return;
		}
		columnvalue.setString(s1, flag);
	}

	public final void setDate(String s, Date date)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return;
		}
		columnvalue.setDate(date);
	}

	public final void setChar(String s, char c)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return;
		}
		columnvalue.setChar(c);
	}

	public final void setInt(String s, int i)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return;
		}
		columnvalue.setInt(i);
	}

	public final void setLong(String s, long l)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return;
		}
		columnvalue.setLong(l);
	}

	public final void setShort(String s, short word)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return;
		}
		columnvalue.setShort(word);
	}

	public final void setFloat(String s, float f)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return;
		}
		columnvalue.setFloat(f);
	}

	public final void setDouble(String s, double d)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return;
		}
		columnvalue.setDouble(d);
	}

	public final void setScaledLong(String s, long l, int i)
	{
		// Builds the BigDecimal from the decimal string so it is exact, e.g. l = 1234 and i = 2
		// give 12.34, and stores it as an object through setObject.
		setObject(s, (new BigDecimal(String.valueOf(l))).movePointLeft(i));
	}

	public final void clearValues()
	{
		ColumnValue columnvalue;
		// Clears each value but keeps every column, so the record's structure survives for reuse.
		for (Iterator iterator = fields.iterator(); iterator.hasNext(); columnvalue.clear())
		{
			columnvalue = (ColumnValue) iterator.next();
		}

	}

	public final void clearValue(String s)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return;
		} else
		{
			columnvalue.clear();
			return;
		}
	}

	public final void loadProperties(String s)
	{
		Settings2 textbase;
		// Each key from the Settings2 returned by ConfigFactory.create becomes a new column
		// holding its string value, appended after existing columns, so a key that repeats a
		// current name adds a second entry.
		List list = (textbase = ConfigFactory.create("", s)).getKeys();
		for (int i = 0; i < list.size(); i++)
		{
			String s1 = (String) list.get(i);
			String s2 = textbase.getString(s1);
			newFieldWithValue(s1, s2);
		}

	}

	public final void setAllDirty(boolean flag)
	{
		ColumnValue columnvalue;
		// Sets each column's own dirty flag; the record-level dirty field is left as it is.
		for (Iterator iterator = fields.iterator(); iterator.hasNext(); columnvalue.dirty = flag)
		{
			columnvalue = (ColumnValue) iterator.next();
		}

	}

	public final void setDirty(String s, boolean flag)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			return;
		} else
		{
			columnvalue.dirty = flag;
			return;
		}
	}

	public final boolean containsField(String s)
	{
		// Follows the same upper-case rule as findField, so a null name throws
		// NullPointerException.
		return fieldIndex.containsKey(s.toUpperCase());
	}

	public final boolean isNull(String s)
	{
		Object obj;
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			// An unknown column counts as null.
			return true;
		}
		if ((obj = columnvalue.value) == null)
		{
			return true;
		} else
		{
			return false;
		}
	}

	public final boolean isDirty()
	{
		ColumnValue columnvalue;
		// Returns true at the first dirty column; an empty record reports false.
		for (Iterator iterator = fields.iterator(); iterator.hasNext();)
		{
			columnvalue = (ColumnValue) iterator.next();
			if (columnvalue.dirty)
			{
				return true;
			}
		}

		return false;
	}

	public final boolean isComplete()
	{
		// A record with no columns counts as complete.
		if (fieldIndex.isEmpty())
		{
			return true;
		}
		ColumnValue columnvalue;
		for (Iterator iterator = fields.iterator(); iterator.hasNext();)
		{
			columnvalue = (ColumnValue) iterator.next();
			if (!columnvalue.isComplete())
			{
				return false;
			}
		}

		return true;
	}

	public final boolean isFieldComplete(String s)
	{
		ColumnValue columnvalue;
		if ((columnvalue = findField(s)) == null)
		{
			// An unknown column counts as complete, so the check only fails for a present column
			// that reports itself incomplete.
			return true;
		} else
		{
			return columnvalue.isComplete();
		}
	}

	public final boolean hasSameValues(DbRecord2 dbrecord)
	{
		// joinValues() goes through joinDirtyValues, so this compares the SQL values of key
		// columns only, as one string; the same values in a different field order compare unequal.
		return joinValues().equals(dbrecord.joinValues());
	}

	public final boolean hasSameKeys(DbRecord2 dbrecord)
	{
		// joinKeys() returns joinValues(", "), the SQL values of every column whose string form is
		// non-null, key or not.
		return joinKeys().equals(dbrecord.joinKeys());
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (!(obj instanceof DbRecord2))
		{
			return false;
		} else
		{
			// The table name is not compared, and hashCode uses the same joinKeys() string, so
			// equal records give equal hash codes.
			return hasSameKeys((DbRecord2) obj);
		}

	}

	@Override
	public int hashCode()
	{
		return joinKeys().hashCode();
	}

	/**
	 * The set clause takes only dirty non-key columns, and the where clause matches the columns
	 * named in as, e.g. "update T set NAME = <value> where ID = <value>".
	 */
	public final String buildUpdate(String s, String as[])
	{
		StringBuffer stringbuffer;
		(stringbuffer = new StringBuffer()).append("update ");
		stringbuffer.append(s);
		stringbuffer.append(" set ");
		// Remembers the length right after " set " so a comma is written only between assignments;
		// if no column qualifies the set clause stays empty.
		int i = stringbuffer.length();
		ColumnValue columnvalue;
		for (Iterator iterator = fields.iterator(); iterator.hasNext();)
		{
			columnvalue = (ColumnValue) iterator.next();
			String s2 = columnvalue.getName();
			columnvalue.getTypeCode();
			String s3 = columnvalue.getSqlValue();
			// only modified non-key columns are set
			if (columnvalue.isKey() || !columnvalue.dirty)
			{
				continue;
			}
			if (stringbuffer.length() != i)
			{
				stringbuffer.append(", ");
			}
			stringbuffer.append(s2);
			stringbuffer.append(" = ");
			stringbuffer.append(s3);
		}

		stringbuffer.append(" where ");
		stringbuffer.append(buildWhere(as));
		return stringbuffer.toString();
	}

	public final String buildUpdate()
	{
		return buildUpdate(tableName);
	}

	/**
	 * Same set clause as the two-argument form, but the where clause is built from every key
	 * column through buildWhere().
	 */
	public final String buildUpdate(String s)
	{
		StringBuffer stringbuffer;
		(stringbuffer = new StringBuffer()).append("update ");
		stringbuffer.append(s);
		stringbuffer.append(" set ");
		int i = stringbuffer.length();
		ColumnValue columnvalue;
		for (Iterator iterator = fields.iterator(); iterator.hasNext();)
		{
			columnvalue = (ColumnValue) iterator.next();
			String s1 = columnvalue.getName();
			columnvalue.getTypeCode();
			String s2 = columnvalue.getSqlValue();
			if (columnvalue.isKey() || !columnvalue.dirty)
			{
				continue;
			}
			if (stringbuffer.length() != i)
			{
				stringbuffer.append(", ");
			}
			stringbuffer.append(s1);
			stringbuffer.append(" = ");
			stringbuffer.append(s2);
		}

		stringbuffer.append(" where ");
		stringbuffer.append(buildWhere());
		return stringbuffer.toString();
	}

	public final String buildInsert()
	{
		return buildInsert(tableName);
	}

	/**
	 * joinColumnNames and joinValues skip the same columns, those whose getString is null, so the
	 * name list and value list line up in field order.
	 */
	public final String buildInsert(String s)
	{
		StringBuffer stringbuffer;
		(stringbuffer = new StringBuffer()).append("insert into ");
		stringbuffer.append(s);
		stringbuffer.append(" (");
		stringbuffer.append(joinColumnNames(","));
		stringbuffer.append(") values (");
		stringbuffer.append(joinValues(","));
		stringbuffer.append(")");
		return stringbuffer.toString();
	}

	public final String buildDelete()
	{
		return buildDelete(tableName);
	}

	/**
	 * The where clause is built from key columns; with no key columns it is empty and the text
	 * ends right after the where keyword.
	 */
	public final String buildDelete(String s)
	{
		StringBuffer stringbuffer;
		(stringbuffer = new StringBuffer()).append("delete from ");
		stringbuffer.append(s);
		stringbuffer.append(" where ");
		stringbuffer.append(buildWhere());
		return stringbuffer.toString();
	}

	public final String buildDelete(String s, String as[])
	{
		StringBuffer stringbuffer;
		(stringbuffer = new StringBuffer()).append("delete from ");
		stringbuffer.append(s);
		stringbuffer.append(" where ");
		stringbuffer.append(buildWhere(as));
		return stringbuffer.toString();
	}

	public final String buildWhere(String as[])
	{
		StringBuffer stringbuffer = new StringBuffer();
		// Names are used in the order given, and names with no matching column are skipped, so a
		// comparison is written only for columns that exist.
		for (int i = 0; i < as.length; i++)
		{
			ColumnValue columnvalue;
			if ((columnvalue = findField(as[i])) == null)
			{
				continue;
			}
			if (stringbuffer.length() != 0)
			{
				stringbuffer.append(" and ");
			}
			stringbuffer.append(columnvalue.getName());
			stringbuffer.append(" = ");
			stringbuffer.append(columnvalue.getSqlValue());
		}

		return stringbuffer.toString();
	}

	/**
	 * Joins name = SQL value for key columns only, in field order, with " and " between them.
	 */
	public final String buildWhere()
	{
		StringBuffer stringbuffer = new StringBuffer();
		ColumnValue columnvalue;
		for (Iterator iterator = fields.iterator(); iterator.hasNext();)
		{
			columnvalue = (ColumnValue) iterator.next();
			if (!columnvalue.isKey())
			{
				continue;
			}
			if (stringbuffer.length() != 0)
			{
				stringbuffer.append(" and ");
			}
			stringbuffer.append(columnvalue.getName());
			stringbuffer.append(" = ");
			stringbuffer.append(columnvalue.getSqlValue());
		}

		return stringbuffer.toString();
	}

	public final String buildOrderBy()
	{
		StringBuffer stringbuffer;
		(stringbuffer = new StringBuffer()).append("order by ");
		// joinKeys(", ") lists the names of key columns whose string form is non-null.
		stringbuffer.append(joinKeys(", "));
		return stringbuffer.toString();
	}

	public final List listKeys()
	{
		// Built from fieldIndex's key set, so names appear in HashMap order, which need not match
		// field order.
		return ListUtils.toList(fieldIndex.keySet());
	}

	public final String joinColumnNames(String s)
	{
		StringBuffer stringbuffer = new StringBuffer();
		ColumnValue columnvalue;
		for (Iterator iterator = fields.iterator(); iterator.hasNext();)
		{
			columnvalue = (ColumnValue) iterator.next();
			String s1 = columnvalue.getName();
			columnvalue.getTypeCode();
			String s2;
			// Columns whose string form is null are left out, matching the filter in
			// joinValues(String).
			if ((s2 = columnvalue.getString()) == null)
			{
				continue;
			}
			if (stringbuffer.length() != 0)
			{
				stringbuffer.append(s);
			}
			stringbuffer.append(s1);
		}

		return stringbuffer.toString();
	}

	public final String joinColumnNames()
	{
		// Delegates to joinKeys(", "), so only the names of key columns are listed.
		return joinKeys(", ");
	}

	public final String joinKeys(String s)
	{
		StringBuffer stringbuffer = new StringBuffer();
		ColumnValue columnvalue;
		for (Iterator iterator = fields.iterator(); iterator.hasNext();)
		{
			columnvalue = (ColumnValue) iterator.next();
			// Only key columns with a non-null string form contribute their names.
			if (!columnvalue.isKey())
			{
				continue;
			}
			String s1 = columnvalue.getName();
			columnvalue.getTypeCode();
			String s2;
			if ((s2 = columnvalue.getString()) == null)
			{
				continue;
			}
			if (stringbuffer.length() != 0)
			{
				stringbuffer.append(s);
			}
			stringbuffer.append(s1);
		}

		return stringbuffer.toString();
	}

	public final String joinKeys()
	{
		// Delegates to joinValues(", "), giving SQL values of all columns with a non-null string
		// form; equals and hashCode depend on this string.
		return joinValues(", ");
	}

	public final String joinValues(String s)
	{
		StringBuffer stringbuffer = new StringBuffer();
		ColumnValue columnvalue;
		for (Iterator iterator = fields.iterator(); iterator.hasNext();)
		{
			columnvalue = (ColumnValue) iterator.next();
			columnvalue.getTypeCode();
			String s2;
			// The filter uses getString, while the appended text comes from getSqlValue.
			if ((s2 = columnvalue.getString()) == null)
			{
				continue;
			}
			if (stringbuffer.length() != 0)
			{
				stringbuffer.append(s);
			}
			stringbuffer.append(columnvalue.getSqlValue());
		}

		return stringbuffer.toString();
	}

	public final String joinValues()
	{
		// Delegates to joinDirtyValues(", ").
		return joinDirtyValues(", ");
	}

	public final String joinDirtyValues(String s)
	{
		StringBuffer stringbuffer = new StringBuffer();
		ColumnValue columnvalue;
		for (Iterator iterator = fields.iterator(); iterator.hasNext();)
		{
			(columnvalue = (ColumnValue) iterator.next()).getTypeCode();
			String s1;
			// Keeps key columns whose SQL value is non-null; the dirty flag is not consulted.
			if ((s1 = columnvalue.getSqlValue()) == null || !columnvalue.isKey())
			{
				continue;
			}
			if (stringbuffer.length() != 0)
			{
				stringbuffer.append(s);
			}
			stringbuffer.append(s1);
		}

		return stringbuffer.toString();
	}

	public final String joinValues(String as[])
	{
		return joinValues(as, ", ");
	}

	/**
	 * prefix is written between values, not before them; values follow the order of as, and an
	 * unknown name throws NullPointerException at getTypeCode.
	 */
	public final String joinValues(String as[], String prefix)
	{
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < as.length; i++)
		{
			String suffix = null;
			ColumnValue columnvalue = findField(as[i]);
			columnvalue.getTypeCode();
			if ((suffix = columnvalue.getSqlValue()) == null)
			{
				continue;
			}
			if (buffer.length() != 0)
			{
				buffer.append(prefix);
			}
			buffer.append(suffix);
		}

		return buffer.toString();
	}

	public final String joinAssignments()
	{
		return joinAssignments(" = ", ", ");
	}

	/**
	 * s goes between name and value and s1 between pairs, e.g. " = " and ", " give "ID = 5, NAME =
	 * <value>"; columns with a null SQL value are skipped.
	 */
	public final String joinAssignments(String s, String s1)
	{
		StringBuffer stringbuffer = new StringBuffer();
		ColumnValue columnvalue;
		for (Iterator iterator = fields.iterator(); iterator.hasNext();)
		{
			columnvalue = (ColumnValue) iterator.next();
			String s2 = columnvalue.getName();
			columnvalue.getTypeCode();
			String s3;
			if ((s3 = columnvalue.getSqlValue()) == null)
			{
				continue;
			}
			if (stringbuffer.length() != 0)
			{
				stringbuffer.append(s1);
			}
			stringbuffer.append(s2);
			stringbuffer.append(s);
			stringbuffer.append(s3);
		}

		return stringbuffer.toString();
	}

	public final String joinUpdatedAssignments()
	{
		return joinUpdatedAssignments(" = ", ", ");
	}

	public final String joinUpdatedAssignments(String s, String s1)
	{
		StringBuffer stringbuffer = new StringBuffer();
		ColumnValue columnvalue;
		for (Iterator iterator = fields.iterator(); iterator.hasNext();)
		{
			columnvalue = (ColumnValue) iterator.next();
			// Only key columns are written here, in field order.
			if (!columnvalue.isKey())
			{
				continue;
			}
			String s2 = columnvalue.getName();
			columnvalue.getTypeCode();
			String s3;
			if ((s3 = columnvalue.getSqlValue()) == null)
			{
				continue;
			}
			if (stringbuffer.length() != 0)
			{
				stringbuffer.append(s1);
			}
			stringbuffer.append(s2);
			stringbuffer.append(s);
			stringbuffer.append(s3);
		}

		return stringbuffer.toString();
	}

	public final void setValidating(boolean flag)
	{
	}

	public final String toSemicolonList()
	{
		// Same selection as joinDirtyValues: SQL values of key columns, separated by ";" with no
		// spaces.
		return joinDirtyValues(";");
	}

	public final void commitAll()
	{
		ColumnValue columnvalue;
		// Calls commit on each column in field order.
		for (Iterator iterator = fields.iterator(); iterator.hasNext(); columnvalue.commit())
		{
			columnvalue = (ColumnValue) iterator.next();
		}

	}

	@Override
	public String toString()
	{
		StringBuffer stringbuffer = new StringBuffer();
		ColumnValue columnvalue;
		for (Iterator iterator = fields.iterator(); iterator.hasNext();)
		{
			columnvalue = (ColumnValue) iterator.next();
			String s = null;
			String s1 = null;
			s = columnvalue.getName();
			// Unlike the join methods, no column is skipped; a null SQL value is appended by
			// StringBuffer as the text "null".
			s1 = columnvalue.getSqlValue();
			if (stringbuffer.length() != 0)
			{
				stringbuffer.append(", ");
			}
			stringbuffer.append(s);
			stringbuffer.append(" = ");
			stringbuffer.append(s1);
		}

		return stringbuffer.toString();
	}

}
