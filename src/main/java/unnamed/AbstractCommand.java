/*
 * Adapts BaseTask's entry points to a ConnectionPool resource. prepare() and the three-argument
 * execute() ask the pool for a connection when one is given, then return doRun() or
 * buildEmptyOutput(). The two-argument execute() passes a pool connection and the request to
 * buildOutputFrom(). The public entry points are final, so subclasses change behaviour only
 * through the three abstract hooks.
 */
package unnamed;

/**
 * An abstract task whose resource is a ConnectionPool.
 * <p/>
 * Subclasses implement "doRun()", "buildOutputFrom()" and "buildEmptyOutput()".
 */

public abstract class AbstractCommand extends BaseTask {
  public AbstractCommand(String label, String description) {
    super(label, description);
  }

  public AbstractCommand(String label, String description, String triggerClass) {
    super(label, description, triggerClass);
  }

  public AbstractCommand(String label, String description, long timeoutMillis) {
    super(label, description, timeoutMillis);
  }

  public AbstractCommand(String label, String description, String triggerClass, long timeoutMillis) {
    super(label, description, triggerClass, timeoutMillis);
  }

  @Override
  public final Result prepare(Resource res, RequestBase request) throws Exception {
    // A null resource is allowed; otherwise it must be a ConnectionPool or the cast fails. The
    // connection it returns is not used, and the result comes from doRun() alone.
    if (res != null) {
      ((ConnectionPool) res).getConnection();
    }

    return doRun();
  }

  public abstract Result doRun() throws Exception;

  @Override
  public final ExecutionOutput execute(Resource resource, RequestBase request) throws Exception {
    // Unlike the other two entry points, there is no null check: the resource must be a non-null
    // ConnectionPool.
    return buildOutputFrom(((ConnectionPool) resource).getConnection(), request);
  }

  public abstract ExecutionOutput buildOutputFrom(TrackingConnection cp, RequestBase request) throws Exception;

  @Override
  public final ExecutionOutput execute(Resource resource, RequestBase request, Result result) throws Exception {
    // As in prepare(), a null resource skips the pool. The result argument plays no part in the
    // output.
    if (resource != null) {
      ((ConnectionPool) resource).getConnection();
    }

    return buildEmptyOutput();
  }

  public abstract ExecutionOutput buildEmptyOutput() throws Exception;
}
