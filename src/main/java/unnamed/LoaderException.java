package unnamed;

/**
 * Thrown when a cipher cannot process its data with the given key.
 */
public final class LoaderException extends TraceException {

    public LoaderException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
