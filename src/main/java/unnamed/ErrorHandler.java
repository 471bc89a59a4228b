package unnamed;

/**
 * Gives the output a transaction answers with when it failed, or ended without an outcome.
 */
public interface ErrorHandler
{
	/**
	 * Called when a transaction failed or ended without an outcome; it may itself throw.
	 */
	public abstract ExecutionOutput handle() throws Exception;
}
