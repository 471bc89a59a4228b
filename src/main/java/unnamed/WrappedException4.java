package unnamed;

/**
 * Wraps any throwable as a ContainerException for callers that catch only that type.
 */
public final class WrappedException4 extends ContainerException {

	public WrappedException4(final Throwable cause) {
		super(cause);
	}
}
