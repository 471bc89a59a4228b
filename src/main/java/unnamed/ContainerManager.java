/*
 * Contract for action containers keyed by ActionKey: creating one for an action class and request,
 * looking one up or opening it by key, and stopping them all.
 */
package unnamed;

public interface ContainerManager
{
    public abstract ActionContainer createContainer(
            ActionKey					params,
            Class                                    action,
            ServletRequestAdapter						context) throws Exception;

    public abstract ActionContainer lookupContainer(ActionKey params);

    public abstract boolean isCreated(ActionKey params);

    public abstract boolean isStarted();

    public abstract ActionContainer openContainer(ActionKey params) throws Exception;

    public abstract void shutdownAll() throws Exception;
}
