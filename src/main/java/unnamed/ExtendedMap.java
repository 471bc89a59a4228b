/*
 * A raw Map that also offers positional access to keys and values, list views of both, merging
 * from a ProviderRegistry and entry replacement.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface ExtendedMap extends Map
{
	Object valueAt(int i);

	Object keyAt(int i);

	List getKeys();

	List getValues();

	boolean merge(ProviderRegistry observer);

	Object replaceEntry(Object name, Object value);
}
