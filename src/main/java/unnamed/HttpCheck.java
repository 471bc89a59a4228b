package unnamed;

/**
 * Whether a monitored action (TrxAction) may be requested over HTTP now; the response is the outcome
 * when it may not.
 */
public interface HttpCheck
{
	public abstract boolean isAllowed();

	/**
	 * This is only meaningful when isAllowed returned false.
	 */
	public abstract String getResponse();
}
