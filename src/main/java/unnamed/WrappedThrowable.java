/*
 * Wraps any throwable in an unchecked Error whose message, text and stack traces all come from the
 * wrapped throwable.
 */
package unnamed;

import java.io.PrintStream;
import java.io.PrintWriter;

/*
Wraps a throwable in an unchecked Error, delegating messages and stack traces to it.
*/

public class WrappedThrowable extends Error {
    public Throwable cause = null;

    public WrappedThrowable(Throwable cause) {
        // A null cause fails here, so every override below can use cause without a check.
        super(cause.toString());
        this.cause = cause;
    }

    @Override
    public String getLocalizedMessage() {
        return cause.getLocalizedMessage();
    }

    @Override
    public String getMessage() {
        return cause.getMessage();
    }

    @Override
    public void printStackTrace(PrintStream ps) {
        // Prints the cause's stack, so the frames where the wrapper was created do not appear.
        cause.printStackTrace(ps);
    }

    @Override
    public void printStackTrace(PrintWriter pw) {
        cause.printStackTrace(pw);
    }

    @Override
    public String toString() {
        return cause.toString();
    }
}
