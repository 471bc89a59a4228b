/*
 * Read-only view of a form field: its label, value, option list and required flag.
 */
package unnamed;

import java.util.List;

public interface FieldDescriptor2
{
	public String getLabel();
	public String getValue();
	public List getOptions();

	/*
	 * The field is mandatory.
	 */
	public boolean isRequired();
}
