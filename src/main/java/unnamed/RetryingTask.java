package unnamed;

/**
 * Resource task that schedules a retry when the service
 * is unavailable.
 */

public abstract class RetryingTask extends ResourceTask {
    /**
     * Counts retries already scheduled; any later pass through process resets it to 0.
     */
    public int retryCount = 0;
    public RetryingTask(String name, String resource,
        long taskTimeoutMs)
    {
        super(name, resource, taskTimeoutMs);
    }
    public RetryingTask(String name, String resource)
    {
        super(name, resource);
    }
    @Override
    public final void process(Resource resource) throws Exception {
        ManagedResource manager = (ManagedResource) resource;
        HostProxy proxy = manager.getHostProxy();
        proxy.setLogger(log);
        try {
            if (retryCount > 0) {
                log.warn((Object) ("RETRY " + retryCount));
            }
            doWork();
            retryCount = 0;
        } catch (ServiceUnavailableException se) {
            if (hasTriggerDate()) {
                // Retrying every retry polling (triggerOffset) stops once retryCount times that
                // reaches the polling (repeatOffset), then the counter is reset.
                if (repeatOffset > retryCount*triggerOffset) {
                    retryCount++;
                    // The timer thread is a daemon, so a pending retry does not keep the JVM
                    // running.
                    java.util.Timer retryTimer = new java.util.Timer(true);
                    retryTimer.schedule(new RunnableTask(this), triggerOffset);
                } else {
                    // give up
                    retryCount = 0;
                }
            } else {
                throw se;
            }
        }
    }
    public abstract void doWork() throws Exception;
}
