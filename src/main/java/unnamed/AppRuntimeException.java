/*
 * Unchecked exception type carrying a message and, optionally, the underlying cause it wraps.
 */
package unnamed;

/**
 * Unhandled exception
 */
public class AppRuntimeException extends RuntimeException {
    public AppRuntimeException(String msg) {
        super(msg);
    }

    public AppRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
