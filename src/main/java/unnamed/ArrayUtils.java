package unnamed;

import java.util.Vector;

/**
 * Array helpers.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** The items' texts joined by the separator. */
    public static String join(Object[] items, String separator) {
        // commons-lang joins null items as empty text and returns null for a null array.
        return org.apache.commons.lang.StringUtils.join(items, separator);
    }

    /** Whether the array is null or has no items. */
    public static boolean isEmpty(Object[] items) {
        return items == null || items.length == 0;
    }

    /** The strings of the vector, in order. */
    public static String[] vectorToArray(Vector vector) {
        // An element that is not a String makes toArray throw ArrayStoreException.
        return (String[]) vector.toArray(new String[vector.size()]);
    }
}
