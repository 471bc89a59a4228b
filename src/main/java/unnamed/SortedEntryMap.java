package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A HashMap implementation that enables entryset access in a predefined order, through a comparator
 */
public final class SortedEntryMap extends HashMap {
	
	/** the entry set of this map, captured at construction */
	public Set sortedEntries;
	
	/** a comparator that sorts entries according to a specific criterion */
	public Comparator comparator;

	/**
	 * This one list is reused on every sort, which is why sortedEntries() is synchronized and why
	 * the list it returns is overwritten by the next call.
	 */
	public List sortedEntryList = new ArrayList();

	
	/** default constructor */
	public SortedEntryMap() {
		this(null);
	}
	
	/**
	 * Constructor
	 */
	public SortedEntryMap(Comparator comparator) {
		super();
		this.comparator = comparator;
		// The entry set view is taken once; as a live view it reflects later puts and removals.
		this.sortedEntries = super.entrySet();
	}
	

	/**
	 * Returns the entry set captured at construction.
	 */
	private Set entrySetView() {
		return sortedEntries;
	}
	
	public synchronized List sortedEntries() {
		sortedEntryList.clear();
		
		for (Iterator it = sortedEntries.iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry)it.next();
			sortedEntryList.add(entry);
		}
		
		// A null comparator sorts by the entries' natural order, which Map.Entry of a HashMap does
		// not provide, so that call throws ClassCastException.
		Collections.sort(sortedEntryList, comparator);
		return sortedEntryList;
	}
	
	
}
