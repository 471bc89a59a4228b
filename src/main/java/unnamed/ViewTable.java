package unnamed;

import java.util.Iterator;

/**
 * The type DdlParser gives a view's class, as Table2 and StatusRecord are the types of a table's: a
 * table named after the view whose columns are the fields its gateway reads, each of the type of
 * the table column it is read from.
 */
public class ViewTable extends Table2 {
	/**
	 * Keep this value fixed while earlier serialized forms must stay readable.
	 */
	private static final long serialVersionUID = -2861473905532917384L;

	public ViewTable(String viewName, TableGateway view) {
		super(viewName);
		// Columns are added in the order the gateway's field list iterates, so that order becomes
		// the table's column order.
		for (Iterator iter = view.fields.iterator(); iter.hasNext(); ) {
			FieldBinding fb = (FieldBinding) iter.next();
			// The column's type comes from the bound field, so retyping that field retypes the
			// view's column.
			addColumn(fb.name, fb.field.getType());
		}
	}
}
