/*
 * Contract for something that reports whether an outcome is ready and then yields it.
 */
package unnamed;

public interface ResultSupplier
{
	public abstract boolean isReady();

	public abstract ExecutionOutput getOutcome() throws Exception;
}
