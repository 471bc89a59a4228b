package unnamed;

/**
 * Passes the execution log to the target action instance.
 */
public final class ForwardingListener implements ProcessListener {

  /**
   * Hands the execution log over to the target action instance.
   */
  @Override
  public final void handle(ServletRequestAdapter httpContext, ActionContext eContext) 
      throws Exception 
  {
    ((TargetAction)eContext.action).attachLog(eContext.logger);
  }

  /**
   * Nothing to do. Just an empty implementation.
   */
  @Override
  public final void handleError(ServletRequestAdapter httpContext, ActionContext eContext, 
      Exception e) 
      throws Exception {
  }
}
