package unnamed;

/**
 * The gate of a monitored action (TrxAction) for GET requests: while it is not ready, the action
 * answers with the summary.
 */
public interface Checkable
{
	/**
	 * False makes the action answer GET requests with getSummary.
	 */
	public abstract boolean isReady();

	public abstract String getSummary();
}
