/*
 * Declares a pull-style source of ExecutionOutput records with end and closed checks.
 */
package unnamed;

public interface RecordSource {

  public boolean hasMore();

  public boolean isClosed();

  public ExecutionOutput fetch() throws Exception;

  public ExecutionOutput fetchOrThrow() throws Exception;
}
