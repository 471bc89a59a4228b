/*
 * Unchecked wrapper whose stack trace is the wrapped exception's own trace and whose text joins
 * this message with the wrapped one's.
 */
package unnamed;

import java.io.PrintStream;
import java.io.PrintWriter;

public final class WrappedException5 extends RuntimeException {
    /**
     * Kept in this field rather than passed to the superclass, so getCause() returns null.
     */
    public Exception cause = null;

    public WrappedException5() {
        super();
    }

    public WrappedException5(Exception cause) {
        super();
        this.cause = cause;
    }

    private WrappedException5(String message) {
        super(message);
    }

    private WrappedException5(String message, Exception cause) {
        super(message);
        this.cause = cause;
    }

    public final void printStackTrace(PrintStream s) {
        if (cause == null) {
            super.printStackTrace(s);
            return;
        }
        cause.printStackTrace(s);
    }

    public final void printStackTrace(PrintWriter s) {
        if (cause == null) {
            super.printStackTrace(s);
            return;
        }
        cause.printStackTrace(s);
    }

    public final String toString() {
        StringBuffer sb = new StringBuffer();
        // Without a message this appends 'null', so new WrappedException5(e) renders as 'null'
        // plus the separator and e's message.
        sb.append(getMessage());
        if (cause != null) {
            sb.append(Constants2.MESSAGE_SEPARATOR);
            sb.append(cause.getMessage());
        }
        return sb.toString();
    }
}
