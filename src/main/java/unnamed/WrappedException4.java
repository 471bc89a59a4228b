package unnamed;

/**
 * Wraps any throwable as a WrappedException for callers that catch only that type.
 */
public final class WrappedException4 extends WrappedException {

	public WrappedException4(final Throwable cause) {
		super(cause);
	}
}
