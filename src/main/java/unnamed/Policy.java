package unnamed;

/**
 * Decides whether the current user may run a monitored action (TrxAction).
 */
public interface Policy
{
	/** Whether the policy has a say on this request at all. */
	public abstract boolean isApplicable();

	/**
	 * Whether the current user may run the action; getMessage says why not.
	 */
	public abstract boolean isAllowed();

	/** Why the action is not allowed. */
	public abstract String getMessage();

	/** Who runs the action, for the log and the transaction registry. */
	public abstract String getIdentity();
}
