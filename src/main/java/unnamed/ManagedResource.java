package unnamed;

/**
 * A pooled resource that hands out the HostProxy through which the central host is called
 * (HostPoolService).
 */
public abstract class ManagedResource extends AbstractTransfer {

  public abstract HostProxy getHostProxy();
}
