/*
 * Runtime exception whose fatal flag is fixed at construction and stays false unless a constructor
 * is given true; a cause is optional.
 */
package unnamed;

public class AccessException extends RuntimeException {
	private boolean fatal;

	public AccessException(String msg) {
		this(msg, false);
	}

	public AccessException(String msg, Exception ex) {
		this(msg, false, ex);
	}

	public AccessException(String msg, boolean fatal) {
		super(msg);
		this.fatal = fatal;
	}

	public AccessException(String msg, boolean fatal, Exception ex) {
		super(msg, ex);
		this.fatal = fatal;
	}

	public final boolean isFatal() {
		return this.fatal;
	}
}
