package unnamed;

/**
 * Inserts the remote host address into the execution log.
 */
public final class TitleLimitedListener implements ProcessListener {

  /**
   * Set once handle has logged the address so that handleError does not log it again; nothing here
   * resets it.
   */
  public boolean written = false;


  /**
   * Takes the remote host address and inserts it in the execution log.
   */
  @Override
  public final void handle(ServletRequestAdapter httpContext, ActionContext eContext) 
      throws Exception 
  {
    if(!StringUtils.isBlank(httpContext.getRemoteAddr()))	{
      String remoteAddr = httpContext.getRemoteAddr().trim();
      
      // 15 characters is the length of the longest dotted IPv4 address, 255.255.255.255.
      eContext.logger.pushContext(StringUtils.fitToLength(remoteAddr, 15, true));
      
      written = true;
    }
  }

  /**
   * Takes the remote host address and inserts it in the execution log.
   */
  @Override
  public final void handleError(ServletRequestAdapter httpContext, ActionContext eContext, 
      Exception e) 
      throws Exception {
    //Skipped when handle() has already written the address into the log record.
    //
    if(!written && !StringUtils.isBlank(httpContext.getRemoteAddr())) {
      String remoteAddr = httpContext.getRemoteAddr().trim();
      
      eContext.logger.pushContext(StringUtils.fitToLength(remoteAddr, 15, true));
    }
  }

}
