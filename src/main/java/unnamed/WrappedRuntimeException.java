package unnamed;

/**
 * An unchecked exception carrying a message.
 */
public final class WrappedRuntimeException extends RuntimeException
{
	/**
	 * Unchecked, so callers need not declare it. It carries only a message and no cause.
	 */
	public WrappedRuntimeException( String message )
	{
		super( message );
	}
}
