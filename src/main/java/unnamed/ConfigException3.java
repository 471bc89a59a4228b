/*
 * Checked exception with a message and an optional wrapped cause; it cannot be subclassed.
 */
package unnamed;

public final class ConfigException3 extends Exception {

    public ConfigException3(String message) {
        super(message);
    }

     public ConfigException3(String message, Throwable cause) {
         super(message, cause);
    }
}
