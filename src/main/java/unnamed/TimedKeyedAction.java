package unnamed;

public abstract class TimedKeyedAction extends BaseTask
{
    public String          key       = null;
    public long            timeoutMs = 60 * 1000;
    public Resource        lockHandle = null;
    public Stopwatch      gate      = new Stopwatch();

    public TimedKeyedAction(String target, String description, String key)
    {
    	this(target, description, 60 * 1000, key, 60 * 1000);
    }
    
    public TimedKeyedAction(String name, String target, String description, String key)
    {
    	this(name, target, description, 60 * 1000, key, 60 * 1000);
    }

    public TimedKeyedAction(String target, String description, long timeout,
            String key, long timeoutMs)
    {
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
    public final ExecutionOutput perform(Resource handle, RequestBase arg) throws Exception
    {
    	return doPerform(handle, lockHandle, arg);
    }

    @Override
    public ExecutionOutput performLocked(RequestBase arg) throws Exception
    {
        flags.stop();
        gate.start();
        try {
            lockHandle = acquire(key, timeoutMs);
            gate.stop();
            try {
            	return super.performLocked(arg);
            } finally {
            	release(key, lockHandle);
            }
        } catch(ConfigException3 toe) {
        	if (!flags.isStarted()) flags.pause();
            String message = toe.getMessage();
            logger.logError(flags.start(), (message != null) ? message.toUpperCase() : "");
            if (fallback != null) return fallback.get();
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
    public final ExecutionOutput finish(Resource handle, RequestBase arg, Result result) throws Exception
    {
        return doFinish(handle, lockHandle, arg, result);
    }

    public abstract ExecutionOutput doFinish(
    		Resource handle,
    		Resource lockHandle,
    		RequestBase arg, 
    		Result result) throws Exception;
    }
