package unnamed;

public interface ContainerManager
{
    public abstract ActionContainer createContainer(
            ContainerKey					params,
            Class                                    action,
            ServletRequestAdapter						context) throws Exception;

    public abstract ActionContainer lookupContainer(ContainerKey params);

    public abstract boolean isCreated(ContainerKey params);

    public abstract boolean isStarted();

    public abstract ActionContainer openContainer(ContainerKey params) throws Exception;

    public abstract void shutdownAll() throws Exception;
}
