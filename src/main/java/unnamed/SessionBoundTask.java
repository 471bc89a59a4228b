/*
 * Task that runs with a second resource, acquired from serverName, while holding its main one.
 * Both resources go to the subclass's executeWithSession. The second is released in a finally
 * block even when execution throws.
 */
package unnamed;

/**
 * Tarefa que tem que utilizar uma sessão assim como resource
 * @see Resource
 * @see ResourceTask
 */
abstract public class SessionBoundTask extends ResourceTask{
    public String serverName = null;
    public long timeout2 = 0L;

    public SessionBoundTask(String appName, String resourceName, String serverName){
        // Defaults both the main and the second timeout to 60000 milliseconds.
        this(appName, resourceName, 60000L, serverName, 60000L);
    }
    public SessionBoundTask(String appName, String resourceName, long timeout, String serverName, long timeout2){
        super(appName, resourceName, timeout);
        this.serverName = serverName;
        this.timeout2 = timeout2;
    }

    public void process(Resource res) throws Exception{
        Resource res2 = null;
        // Acquisition happens before the try, so if it throws, release is not called.
        res2 = acquire(serverName, timeout2);
        try{
            executeWithSession(res, res2);
        } finally{
            release(serverName, res2);
        }
    }
    abstract public void executeWithSession(Resource res, Resource res2) throws Exception;
}
