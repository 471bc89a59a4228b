/*
 * Checked exception for configuration errors; code outside the class can only build it empty or
 * around a cause, since the message constructors are private.
 */
package unnamed;

public final class ConfigurationException extends Exception {
    public ConfigurationException() {
        super();
    }

    private ConfigurationException(String s, Throwable cause) {
        super(s, cause);
    }

    private ConfigurationException(String s) {
        super(s);
    }

    public ConfigurationException(Throwable cause) {
        super(cause);
    }
}
