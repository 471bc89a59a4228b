/*
 * Runs a proxy-based task in a fixed order: run builds the proxy through buildProxy, copies the
 * action name, a reporter looked up by this task's resource name, and the logger onto it, then
 * calls configureProxy and execute, so both hooks work on a fully wired proxy.
 */
package unnamed;

public abstract class AbstractProxyCall extends ResourceTask2
{

  private AbstractTask proxy;

  public AbstractProxyCall(PropertyFile propFile, ResourceManager2 rm)
  {
    super(propFile, rm);
  }

  public abstract AbstractTask buildProxy();

  public abstract void configureProxy();

  public abstract void execute();

  /**
   * Wires name, reporter and logger onto the proxy, then calls configureProxy and execute.
   */
  @Override
  public final void run(Resource res, Logger2 logger, ActionContext actionCtx)
  {
    this.proxy = this.buildProxy();
    if(this.proxy == null)
    {
      // A null proxy stops the run before configureProxy or execute is called.
      throw new RuntimeException("WebServiceProxy returned by buildWebServiceProxyFromUrlResource method is null");
    }
    this.proxy.name = actionCtx.name;
    this.proxy.reporter = actionCtx.getValue(this.getResourceName());
    this.proxy.logger = logger;
    this.configureProxy();
    this.execute();
  }


  @Override
  public final void handleError(ServletRequestAdapter req, ActionContext actionCtx, Exception ex)
  {
    super.handleError(req, actionCtx, ex);
  }

}
