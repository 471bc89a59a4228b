package unnamed;

import java.util.List;
import java.util.Map;

/**
 * A Map that also gives access to its keys and values by position.
 */
public interface ExtendedMap extends Map
{
	Object valueAt(int i);

	Object keyAt(int i);

	List getKeys();

	List getValues();

	boolean register(ProviderRegistry observer);

	Object putEntry(Object name, Object value);
}
