package unnamed;

/**
 * A bean that a monitored action (TrxAction) runs for; only an enabled bean goes through the policy
 * and limit checks.
 */
public abstract class AbstractBean
{
	/**
	 * Sets the bean up and returns text; any failure reaches the caller.
	 */
	public abstract String doInitialize() throws Exception;

	public abstract boolean isEnabled();
}
