package unnamed;

import java.util.Vector;

/**
 * Array helpers.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** The strings of the vector, in order. */
    public static String[] vectorToArray(Vector vector) {
        return (String[]) vector.toArray(new String[vector.size()]);
    }
}
