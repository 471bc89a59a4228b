package unnamed;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Named text attributes, the store behind ColumnDef's name, type, size and flags.
 */
public class AttributeSet implements Serializable {

	public Map attributes = new HashMap();

	public final void setAttribute(String name, String value) {
		// Setting a name again replaces its value; HashMap also takes null names and values.
		attributes.put(name, value);
	}

	/** null for an attribute never set. */
	public final String getAttribute(String name) {
		return (String) attributes.get(name);
	}
}
