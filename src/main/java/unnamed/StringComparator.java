/*
 * Orders objects by casting both to String and calling compareTo; non-String or null arguments
 * throw exceptions.
 */
package unnamed;

import java.util.Comparator;

public final class StringComparator implements Comparator {

    private static int compareStrings(final String o1, final String o2) {
        return o1.compareTo(o2);
    }

    @Override
    public final int compare(final Object o1, final Object o2) {
        return compareStrings((String) o1, (String) o2);
    }
    
}
