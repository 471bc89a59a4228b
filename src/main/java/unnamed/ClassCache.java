package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
* Loads a class and caches it, keyed by the classloader's hash and the class name.
* <p/>
* Failed lookups are remembered as well, so they are not retried.
*/

public final class ClassCache {
    /**
     * Plain static HashMaps with no synchronization, so concurrent callers need outside locking.
     */
    private static Map cache = new HashMap();
    private static Map failures = new HashMap();

    /**
    * Returns the specified class.
    * <p/>
    * It loads the class only once per classloader and name, using a cache.
    *
    * @param    currentClassLoader       the current classloader
    * @param    theName                  the given name
    * @return                            the loaded class
    * @exception    ClassNotFoundException        if the class can't be found by the specified classloader
    */

    public static Class loadClass(ClassLoader currentClassLoader, String theName) throws ClassNotFoundException {
        // Keyed by hash code, not loader identity, so two loaders with the same hash share
        // entries.
        String theClsKey = currentClassLoader.hashCode() + "-" + theName;
        // If a previous failure exists...
        if (failures.get(theClsKey) != null) {
            throw new ClassNotFoundException(theName);
        }
        // Obtain a class from the cache
        Object cls = cache.get(theClsKey);
        // If the class is not yet cached...
        if (cls == null) {
            try {
                // Load the class using the current classloader
                cls = Class.forName(theName, true, currentClassLoader);
            } catch (ClassNotFoundException e) {
                failures.put(theClsKey, theClsKey);
                throw e;
            }
            // Cache reference
            cache.put(theClsKey, cls);
        }
        return (Class)cls;
    }
}
