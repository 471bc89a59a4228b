package unnamed;

/**
 * Tarefa que tem apenas necessita de um Resource
 */
abstract public class SimpleTask extends ResourceTask{
    public SimpleTask(String appName, String resourceName){
        super(appName, resourceName);
    }
    public SimpleTask(String appName, String resourceName, long timeoutMillisecs){
        super(appName, resourceName, timeoutMillisecs);
    }
    /**
     * Final, so subclasses put their work in executeTask, which gets the pool's connection; res
     * must be a ConnectionPool or a ClassCastException is thrown.
     */
    public final void process(Resource res) throws Exception{
        executeTask(((ConnectionPool) res).getConnection());
    }
    abstract public void executeTask(TrackingConnection connection) throws Exception;
}
