package unnamed;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each key maps to a List of values; put appends to that list instead of replacing, and get
 * returns only the first element.
 */
public final class ListValueMap extends HashMap 
	implements MultiValueMap, Serializable {

	private ListValueMap(int i, float f) {
		super(i,f);
	}
	
	private ListValueMap(int i) {
		super(i);
	}

	public ListValueMap() {
		super();
	}
	
	private ListValueMap(ListValueMap map) {
		super(map);
	}
	
	@Override
	public final Object put(Object key, Object value) {
		//se a map contem uma entrada para a chave
		if(this.containsKey(key)) {
			((List)super.get(key)).add(value);
			
		//senão cria nova lista e regista na map
		} else {
			List values = new ArrayList();
			values.add(value);
			super.put(key, values);
		}
		// Returns the key, not the previous value as HashMap.put would, so callers cannot tell
		// whether the key was new.
		return key;
	}
	
	@Override
	public final Object putList(Object key, List values) {
		// Replaces any existing list for the key; the list passed in is stored as given.
		super.put(key, values);
		return key;
	}
	
	@Override
	public final Object get(Object key) {
		// A list stored through putList may be empty, in which case get(0) throws
		// IndexOutOfBoundsException.
		List values = (List)super.get(key);
		if (values != null)
			return values.get(0);
		else
			return null;
	}
	
	@Override
	public final List getList(Object key) {
		return (List)super.get(key);
	}
	
	@Override
	public final Set entrySet() {
		// The returned set holds one entry for each value of every list, under the value's key.
		Set oldSet = super.entrySet();
		Set newSet = new LinkedHashSet();
        
		//le cada entrada da map e transfere os valores das listas para o novo hashset
		for(Iterator iter = oldSet.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry)iter.next();
			List values = (List)entry.getValue();
			for(Iterator iter1 = values.iterator(); iter1.hasNext();) {
                    newSet.add(new AbstractMap.SimpleEntry(entry.getKey(), iter1.next()));
			}
		}
		return newSet;
	}
}
