/*
 * Adapts the three BaseTask entry points to argument-free abstract hooks. Each final override
 * first opens a connection on the resource, cast to HttpConfig, when one is given, and then calls
 * createResult, buildOutput or buildOutputWithResult. Subclasses never see the resource, request
 * or result, and can rely on the connection having been created before their hook runs.
 */
package unnamed;

public abstract class AbstractHandlerAction extends BaseTask
{

  public AbstractHandlerAction(String resourceName, String resourceAction)
  {
    super(resourceName, resourceAction);
  }

  public AbstractHandlerAction(String resourceName, String resourceAction, String resourceSuffix)
  {
    super(resourceName, resourceAction, resourceSuffix);
  }

  public AbstractHandlerAction(String resourceName, String resourceAction, long resourceId)
  {
    super(resourceName, resourceAction, resourceId);
  }

  public AbstractHandlerAction(String resourceName, String resourceAction, String resourceSuffix, long resourceId)
  {
    super(resourceName, resourceAction, resourceSuffix, resourceId);
  }

  @Override
  public final Result prepare(Resource res, RequestBase request) throws Exception
  {
    // A non-null resource that is not an HttpConfig fails here with a ClassCastException, before
    // the hook is reached.
    if (res != null) ((HttpConfig) res).createConnection();
    return this.createResult();
  }

  public abstract Result createResult() throws Exception;

  @Override
  public final ExecutionOutput execute(Resource res, RequestBase request) throws Exception
  {
    if (res != null) ((HttpConfig) res).createConnection();
    return this.buildOutput();
  }

  public abstract ExecutionOutput buildOutput() throws Exception;

  @Override
  public final ExecutionOutput execute(Resource res, RequestBase request, Result result) throws Exception
  {
    if (res != null) ((HttpConfig) res).createConnection();
    return this.buildOutputWithResult();
  }

  public abstract ExecutionOutput buildOutputWithResult() throws Exception;

  
}
