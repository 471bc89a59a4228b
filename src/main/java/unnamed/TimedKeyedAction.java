/*
 * Task that holds a keyed resource, opened with openConnection(key, timeoutMs), for one run and
 * passes it as lockHandle to the subclass hooks doPrepare, doPerform and doFinish. run starts the
 * inherited timer and the gate stopwatch, which stops once the resource is acquired and so
 * measures only the wait for it. The resource is closed in a finally block whether super.run
 * returns or throws. A ConfigException3 from acquiring or running is logged with the elapsed time
 * and becomes errorHandler's result when one is set, else it is rethrown.
 */
package unnamed;

public abstract class TimedKeyedAction extends BaseTask
{
    public String          key       = null;
    /**
     * 60 * 1000 milliseconds, one minute.
     */
    public long            timeoutMs = 60 * 1000;
    public Resource        lockHandle = null;
    public Stopwatch      gate      = new Stopwatch();
    /** Handed to the host proxy that subclasses use, which adds its times to it. */
    public Counter         stats     = new Counter();

    public TimedKeyedAction(String target, String description, String key)
    {
    	// Both timeouts default to one minute: the task timeout given to BaseTask and timeoutMs
    	// for acquiring the resource.
    	this(target, description, 60 * 1000, key, 60 * 1000);
    }
    
    public TimedKeyedAction(String name, String target, String description, String key)
    {
    	this(name, target, description, 60 * 1000, key, 60 * 1000);
    }

    public TimedKeyedAction(String target, String description, long timeout,
            String key, long timeoutMs)
    {
        // Delegates with a null name.
        this(null, target, description, timeout, key, timeoutMs);
    }

    public TimedKeyedAction(String name, String target, String description,
            long timeout, String key, long timeoutMs)
    {
        super(name, target, description, timeout);
        this.key = key;
        this.timeoutMs = timeoutMs;
    }

    public final String getKey() { return key; }

    public final long getTimeoutMs() { return timeoutMs; }

    public final void setKey(String key) { this.key = key; }

    public final void setTimeoutMs(long timeoutMs) { this.timeoutMs = timeoutMs; }

    @Override
    public final ExecutionOutput execute(Resource handle, RequestBase arg) throws Exception
    {
    	// Passes the lockHandle field set by the latest run, null before any run.
    	return doPerform(handle, lockHandle, arg);
    }

    @Override
    public ExecutionOutput run(RequestBase arg) throws Exception
    {
        timer.start();
        gate.start();
        try {
            lockHandle = openConnection(key, timeoutMs);
            // Reached only when openConnection returns, so gate covers the acquisition alone.
            gate.stop();
            try {
            	return super.run(arg);
            } finally {
            	closeConnection(key, lockHandle);
            }
        } catch(ConfigException3 toe) {
        	// The isStopped check keeps an already stopped timer from being stopped twice.
        	if (!timer.isStopped()) timer.stop();
            String message = toe.getMessage();
            // The message is logged upper-cased, and a null message logs an empty string.
            logger.fine(timer.getElapsed(), (message != null) ? message.toUpperCase() : "");
            if (errorHandler != null) return errorHandler.handle();
            else throw toe;
        } 
    }

    public abstract ExecutionOutput doPerform(
    		Resource handle,
    		Resource lockHandle,
    		RequestBase arg) throws Exception;

    @Override
    public final Result prepare(Resource handle, RequestBase arg) throws Exception
    {
        return doPrepare(handle, lockHandle, arg);
    }

    public abstract Result doPrepare(
    		Resource handle,
    		Resource lockHandle,
    		RequestBase arg) throws Exception;

    @Override
    public final ExecutionOutput execute(Resource handle, RequestBase arg, Result result) throws Exception
    {
        return doFinish(handle, lockHandle, arg, result);
    }

    public abstract ExecutionOutput doFinish(
    		Resource handle,
    		Resource lockHandle,
    		RequestBase arg, 
    		Result result) throws Exception;
    }
