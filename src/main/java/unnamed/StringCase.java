/*
 * Static helpers that change the case of the first character only. capitalize("nome") gives
 * "Nome". An empty string throws StringIndexOutOfBoundsException.
 */
package unnamed;

public final class StringCase {
    public static String capitalize(String string) {
        return (new String("" + string.charAt(0))).toUpperCase() + string.substring(1);
    }

    private static String toUpper(String string) {
        return string.toUpperCase();
    }

    public static String uncapitalize(String string) {
        return (new String("" + string.charAt(0))).toLowerCase() + string.substring(1);
    }

}
