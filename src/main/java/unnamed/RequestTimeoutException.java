package unnamed;

import java.io.InterruptedIOException;

/**
 * An HTTP request that did not end within its time limit.
 */
public final class RequestTimeoutException extends InterruptedIOException {

    /**
     * As an InterruptedIOException, it is caught by any catch of IOException.
     */
    public RequestTimeoutException() {
        super();
    }

    public RequestTimeoutException(String message) {
        super(message);
    }
}
