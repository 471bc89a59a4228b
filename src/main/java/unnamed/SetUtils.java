package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * A library of set support methods.
 */
public final class SetUtils {

    /* PRIVATE METHODS - SET (HASHSET) */



    /**
     * Splits string into set.
     * 
     * @param value
     *      given string
     * 
     * @return
     *      a set of string tokens, delimited by ',' character
     * 
     * @see HashSet
     */
    private static Set parseSet(final String value) {
        // The default delimiter is a comma.
        return parseSet(value, ",");
    }

    /**
     * Splits string into set.
     * 
     * @param value
     *      given string
     * 
     * @param delimiter
     *      delimiter string
     * 
     * @return
     *      a set of string tokens, delimited by specified string
     * 
     * @see HashSet
     */
    private static Set parseSet(final String value, final String delimiter) {
        final StringTokenizer tokenizer;
        final Set retval;

        // A null string gives null, but blank text gives an empty set, so callers must tell the
        // two apart.
        if (value == null) {
            return null;
        }

        if (value.trim().equals("")) {
            return new HashSet();
        }

        // StringTokenizer treats each character of the delimiter as a separator and skips empty
        // tokens, so "a,,b" gives two elements.
        tokenizer = new StringTokenizer(value, delimiter);

        retval = new HashSet(tokenizer.countTokens());

        while (tokenizer.hasMoreElements()) {
            // Tokens are trimmed, so " a" and "a" merge into one set entry.
            retval.add(((String) tokenizer.nextElement()).trim());
        }

        return retval;
    }

    /**
     * Gets a common elements existence for two <code>Collection</code> objects.
     * 
     * @param coll1
     *      first collection
     * 
     * @param coll2
     *      second collection
     * 
     * @return
     *      <code>true</code> if at least one element in the second collection exists in the first also
     */
    private static boolean containsAny(final Collection coll1, final Collection coll2) {
        // A null collection on either side counts as having nothing in common.
        if (coll1 == null || coll2 == null) {
            return false;
        }

        final Iterator iterator = coll2.iterator();
        Object element;

        while (iterator.hasNext()) {
            element = iterator.next();

            // Returns on the first shared element; two empty collections give false.
            if (coll1.contains(element)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Joins the elements of a set into a string, separated by a ';' delimiter character.
     * 
     * @param set
     *      set of strings
     * 
     * @return
     *      set joined by a ';' delimiter character
     */
    private static String join(final Set set) {
        return join(set, null);
    }

    /**
     * Joins the elements of a set into a string.
     * 
     * <p>
     * For example, with '|' as delimiter the result is
     * <code>val1|val2|val3|...|valN</code>.
     * </p>
     * 
     * @param set
     *      set of strings
     * 
     * @param delimiter
     *      delimiter string, ';' if <code>null</code>
     * 
     * @return
     *      set joined by a <code>delimiter</code> character
     */
    private static String join(final Set set, final String delimiter) {
        final StringBuffer sb;
        final String sep;

        if (set == null) {
            return null;
        }

        // A null delimiter falls back to ';'.
        sep = (delimiter == null) ? ";" : delimiter;
        sb = new StringBuffer();
        
        final Iterator iterator = set.iterator();
        Object object;
        
        while (iterator.hasNext()) {
            object = iterator.next();
            
            // A separator is added only once the buffer has content, so an element that renders as
            // empty text before others is joined with no separator.
            if (sb.length() > 0) {
                sb.append(sep);
            }
            
            // Null elements are written as the text "null".
            sb.append(((object != null) ? object.toString() : "null"));
        }

        return sb.toString();
    }

    /**
     * Joins the elements of a set into a string.
     * 
     * <p>
     * For example, with '|' as delimiter and '&quot;' as wrapper the result is
     * <code>&quot;val1&quot;|&quot;val2&quot;|&quot;val3&quot;|...|&quot;valN&quot;</code>.
     * </p>
     * 
     * @param set
     *      set of strings
     * 
     * @param delimiter
     *      delimiter string, ';' if <code>null</code>
     * 
     * @param wrapWith
     *      string that each element of the set is wrapped with
     * 
     * @return
     *      set joined by a <code>delimiter</code> character
     */
    private static String joinWrapped(final Set set, final String delimiter, final String wrapWith) {
        final StringBuffer sb;
        final String sep;

        if (set == null) {
            return null;
        }

        sep = (delimiter == null) ? ";" : delimiter;
        sb = new StringBuffer();
        
        final Iterator iterator = set.iterator();
        Object object;
        
        while (iterator.hasNext()) {
            object = iterator.next();
            
            if (sb.length() > 0) {
                sb.append(sep);
            }
            
            // The wrapper is optional; with null the output matches join.
            if (wrapWith != null) {
                sb.append(wrapWith);
            }
            
            sb.append(((object != null) ? object.toString() : "null"));
            
            if (wrapWith != null) {
                sb.append(wrapWith);
            }
        }

        return sb.toString();
    }



    /* CONSTRUCTORS */



    /**
     * Private constructor for static-use only class.
     */
    private SetUtils() { /* Does nothing ... */ }

}
