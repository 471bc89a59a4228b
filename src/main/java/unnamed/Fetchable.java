package unnamed;

/**
 * A limit on a monitored action (TrxAction): while it is not ready, the action answers with fetch.
 */
public interface Fetchable
{
	/**
	 * False holds the action back; true lets it run.
	 */
	public abstract boolean isReady();

	/** What is logged when the limit holds the action back. */
	public abstract String getLabel();

	/** The outcome while the limit holds the action back. */
	public abstract String fetch() throws Exception;
}
