/*
 * Implements both listener callbacks with empty bodies, so every request and error passed in is
 * ignored.
 */
package unnamed;

/**
 * Listener that does nothing.
 */
public final class NoOpListener implements ProcessListener {

   @Override
   public final void handle(ServletRequestAdapter request, ActionContext invocation) throws Exception {
   }

   @Override
   public final void handleError(ServletRequestAdapter request, ActionContext invocation, Exception e) throws Exception {
   }
}
