/*
 * Declares a connection contract with open and close that may throw, state checks, and accessors
 * for related objects.
 */
package unnamed;

public interface Connection2 {

   public boolean isOpen();

   public ServletRequestAdapter getRequest();
   
   public ContainerState getCredentials();

   public boolean isClosed();

   public ThrowingAction getConfig();

   public void open() throws Exception;

   public void close() throws Exception;
}
