/*
 * Unchecked exception that puts its cause's text into the message as "message (Caused by cause)"
 * and returns the cause from its own field.
 */
package unnamed;

public final class WrappedException3 extends RuntimeException {
	public Throwable cause = null;

    public WrappedException3() {
        super();
    }

    public WrappedException3(String message) {
        super(message);
    }

    public WrappedException3(String message, Throwable cause) {
        super(message + " (Caused by " + cause  + ")");
        this.cause = cause;
    }

    public WrappedException3(Throwable cause) {
        // With a null cause the message becomes "null (Caused by null)" and getCause returns null.
        this(cause == null ? null : cause.toString(), cause);
    }

    public final Throwable getCause() { return cause; }
}
