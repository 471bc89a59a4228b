package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

import org.jdom.Element;

/**
 * List of items
 * (redundant => the items can be retrived directly from the xml item)
 */
public final class ItemList {

	// Attributes
	public String name = null;
	/**
	 * Items keep their order of appearance; empty entries between commas are skipped by
	 * StringTokenizer.
	 */
	public Collection items = null;

	/**
	 * Constructor
	 * @param list item list definition
	 */
	public ItemList (Element list) {
		// Create the item list based on the definition
		this.name = list.getAttributeValue("name");
		String itemsString = list.getAttributeValue("items");
		// A missing "items" attribute yields null and StringTokenizer throws NullPointerException.
		StringTokenizer tokens = new StringTokenizer (itemsString, ",");
		this.items = new ArrayList ();
		while (tokens.hasMoreTokens()) {
			items.add(tokens.nextToken());
		}
	}
	
	/**
	 * Retrieves the name of the item list
	 * @return the name
	 */
	public final String getName() {
		return name;
	}
	
	/**
	 * Retrieves the items of the list
	 * @return the items
	 */
	public Collection getItems() {
		return items;
	}
}
