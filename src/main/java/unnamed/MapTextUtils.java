package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Utility class to convert Map type objects into text forms, and vice versa.
 */
public final class MapTextUtils {

	public final static String ITEM_SEPARATOR = ",";

	public final static String KEY_VALUE_SEPARATOR = "=";

	
	private MapTextUtils() {}
	
	
	/**
	 * Parses text content, returning the entries as a Map.
	 * @param text A String with comma delimited key/value pairs.
	 * @return A String Map holding all entries.
	 */
	private static Map parseMap(String text) {
		// Delegates with the default "," and "=" separators, so "a=1, b" parses to {a=1, b=""}.
		return parseMap(text, ITEM_SEPARATOR, KEY_VALUE_SEPARATOR);
	}
	
	/**
	 * Parses text content, returning the entries as a Map.
	 * @param text A String with key/value pairs delimited by the given separators.
	 * @return A String Map holding all entries, or null if the text is null or holds no entries.
	 */
	public static Map parseMap(final String text, final String itemSeparator, final String keySeparator) {
		if (text == null) {
			return null;
		}
		
		// A null separator falls back to the class default, so callers may pass null for either
		// separator.
		final String EFFECTIVE_ITEM_SEPARATOR = (itemSeparator == null) ? ITEM_SEPARATOR : itemSeparator;
		final String EFFECTIVE_KV_SEPARATOR   = (keySeparator == null)  ? KEY_VALUE_SEPARATOR : keySeparator;

		// StringTokenizer treats each character of the separator as a delimiter and skips empty
		// tokens, so ",,a=1," yields the single entry a=1.
		StringTokenizer entriesTokenizer = new StringTokenizer(text, EFFECTIVE_ITEM_SEPARATOR);
		// Text made only of separators, or empty text, returns null rather than an empty map.
		if (!entriesTokenizer.hasMoreTokens()) {
			return null;
		}
		Map map = new HashMap();
		while(entriesTokenizer.hasMoreTokens()) {
			String entryText = entriesTokenizer.nextToken().trim();
			StringTokenizer entryTokenizer = new StringTokenizer(entryText, EFFECTIVE_KV_SEPARATOR);
			// A key seen twice keeps its last value. An entry without a value maps to "", and
			// anything after a second separator is dropped, so "k=v=w" gives k=v. An entry that is
			// only blanks between separators throws NoSuchElementException here.
			map.put(entryTokenizer.nextToken().trim(), (entryTokenizer.hasMoreTokens()) ? entryTokenizer.nextToken().trim() : "");
		}
		return map;
	}

	
	/**
	 * Formats a map into text, as key/value pairs delimited with a predefined key/value separator.
	 * @param map A Map containing the map entries to be formatted. 
	 * @return A String holding the formatted map entries.
	 */
	public static String formatMap(Map map) {
		// Output uses the same default separators that parseMap reads, but values containing ","
		// or "=" will not parse back to the same map.
		return formatMap(map, ITEM_SEPARATOR, KEY_VALUE_SEPARATOR);
	}

	/**
	 * Formats a map into text, using the given separators.
	 * @param map A Map containing the map entries to be formatted. 
	 * @param itemSeparator The separator of map entries. 
	 * @param keySeparator The separator of keys and values.
	 * @return A String holding the formatted map entries.
	 */
	public static String formatMap(final Map map, final String itemSeparator, final String keySeparator) {
		if (map == null) {
			return null;
		}
		
		final String EFFECTIVE_ITEM_SEPARATOR = (itemSeparator == null) ? ITEM_SEPARATOR : itemSeparator;
		final String EFFECTIVE_KV_SEPARATOR   = (keySeparator == null)  ? KEY_VALUE_SEPARATOR : keySeparator;
		
		StringBuffer buffer = new StringBuffer();
		for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry)it.next();
			// The item separator goes before every entry but the first, so an empty map formats to
			// "" and not null.
			if (buffer.length() != 0) {
				buffer.append(EFFECTIVE_ITEM_SEPARATOR);
			}
			// Keys and values are appended through String.valueOf, so a null value is written as
			// "null".
			buffer.append(entry.getKey()).append(EFFECTIVE_KV_SEPARATOR).append(entry.getValue());
		}
		
		return buffer.toString();
	}

	
	/**
	 * Return a flag indicating whether the given Map argument is empty or null.
	 * @param map A possibly empty or null map.
	 * @return boolean value representing whether the arg is either null or an empty Map.
	 */
	public static boolean isEmpty(Map map) {
		if (map == null || map.isEmpty()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	
	/**
	 * Removes a list of key/value pairs from the given Map.
	 * @param map The source map (from which keys are being removed)
	 * @param keys A list of keys to remove.
	 * @return The given map, without any keys that were present in the key list
	 */
	private static Map removeKeys(Map map, List keys) {
		// The given map is changed in place and returned; keys that are absent are ignored, and a
		// null key list throws.
		for (Iterator it = keys.iterator(); it.hasNext(); ) {
			Object key = it.next();
			map.remove(key);
		}
		return map;
	}
	
}
