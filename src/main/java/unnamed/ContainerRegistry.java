/*
 * Registry mapping action keys to containers built by a supplier, with map access in most methods
 * guarded by the instance lock. Containers are created and stored together, and are closed on
 * removal only when they are in STARTED state. After shutdownAll no new ones can be added. The
 * ContainerManager methods delegate to the matching public ones.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public class ContainerRegistry implements ContainerManager
{
  public Logger2 log;
  public ValueSupplier<ActionContainer> factory;
  public HashMap<ActionKey, ActionContainer> containers;
  public boolean stopped;

  public ContainerRegistry(Logger2 log,
      ValueSupplier<ActionContainer> factory)
  {
    assert log != null;
    // Uses a copy of the logger with the simple class name pushed as context.
    this.log = log.copy();
    this.log.pushContext(getClass().getSimpleName());

    assert factory != null;
    this.factory = factory;

    this.containers = new HashMap<ActionKey, ActionContainer>();
    this.stopped = false;
  }

  /**
   * Creation and insertion share one lock block so shutdownAll cannot set stopped between the
   * check and the put. An existing entry for the same key is replaced without being closed.
   */
  public final ActionContainer newContainer(ActionKey key,
      Class actionClass, ServletRequestAdapter requestAdapter)
      throws Exception
  {
    ActionContainer actionContainer;
    synchronized (this)
    {
      if (this.stopped)
      {
        throw new RuntimeException(getClass().getSimpleName()
            + " is stopped, cannot add new containers!");
      }
      actionContainer = this.factory.get(actionClass, requestAdapter);
      this.containers.put(key, actionContainer);
    }
    return actionContainer;
  }

  public final ActionContainer findContainer(ActionKey key)
  {
    synchronized (this)
    {
      return this.containers.get(key);
    }
  }

  @Override
  public final boolean isCreated(ActionKey key)
  {
    boolean result = false;
    synchronized (this)
    {
      result = this.containers.get(key) != null;
    }
    return result;
  }

  /**
   * True once any container is registered, whatever its state.
   */
  @Override
  public final boolean isStarted()
  {
    synchronized (this)
    {
      return this.containers.size() > 0;
    }
  }

  /**
   * Only a STARTED container is closed before removal; others are simply dropped. Returns the
   * removed container, or null if the key was absent.
   */
  public final ActionContainer removeContainer(ActionKey key) throws Exception
  {
    synchronized (this)
    {
      ActionContainer actionContainer = this.containers.get(key);
      if (actionContainer != null
          && actionContainer.state == ContainerState.STARTED)
      {
        actionContainer.close();
      }
      actionContainer = this.containers.remove(key);
      return actionContainer;
    }
  }

  @Override
  public final void shutdownAll() throws Exception
  {
    synchronized (this)
    {
      this.stopped = true;
    }
    // Iterates over a copy of the keys because removeContainer changes the map during the loop.
    HashSet<ActionKey> keys = new HashSet<ActionKey>(this.containers.keySet());
    for (ActionKey key : keys)
    {
      this.removeContainer(key);
    }
  }

  /**
   * Delegates to removeContainer, so the container is closed if started and leaves the registry.
   */
  @Override
  public final ActionContainer openContainer(ActionKey key)
      throws Exception
  {
    return this.removeContainer(key);
  }

  @Override
  public final ActionContainer lookupContainer(ActionKey key)
  {
    return this.findContainer(key);
  }

  @Override
  public final ActionContainer createContainer(ActionKey key,
      Class actionClass, ServletRequestAdapter requestAdapter)
      throws Exception
  {
    return this.newContainer(key, actionClass, requestAdapter);
  }
}
