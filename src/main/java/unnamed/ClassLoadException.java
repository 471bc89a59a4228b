package unnamed;

/**
 * A class that cannot be found or made from its name.
 */
public class ClassLoadException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare the wrapped cause.
     */
    public ClassLoadException(Exception cause) {
        super(cause);
    }
}
