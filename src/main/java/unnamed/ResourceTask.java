/*
 * Runs a job's work while holding a named resource: execute acquires it from ResourceManager with
 * the task's timeout, passes it to process, and releases it in a finally block even if process
 * throws. acquire times the wait and pushes the resource's session id onto the log context, which
 * release pops before handing the resource back.
 */
package unnamed;

/**
 * Reserva recurso antes de processar.
 * Ao terminar o processamento liberta o recurso.
 */

public abstract class ResourceTask extends Job {
	public Stopwatch stopwatch = null;
	public String resourceName = null;
	public static final long DEFAULT_WARN_MS = 5000;
	public static final long DEFAULT_TIMEOUT_MS = 60000;
	public long timeout = DEFAULT_TIMEOUT_MS;
	public long slowWaitMs = DEFAULT_WARN_MS;
	
	public ResourceTask(String taskName, String name) {
		this(taskName, name, DEFAULT_TIMEOUT_MS);
	}

	/**
	 * Specify timeout for waiting on resource.
	 */
	public ResourceTask(String taskName, String name, long timeout) {
		super(taskName);
		this.resourceName = name;
		this.timeout = timeout;
		stopwatch = new Stopwatch();
	}
	
	public final Resource acquire(String name, long timeout)
		throws Exception 
	{
		stopwatch.start();
		Resource resource = ResourceManager.getResource(name, timeout);
		stopwatch.stop();
		log.pushContext(resource.getSessionId());
		// Waits longer than slowWaitMs, 5000 ms by default, are logged.
		if (stopwatch.getElapsed() > slowWaitMs) {
			log.fine2("resource wait too long: " + name + " " 
				+ stopwatch.getElapsed() + " ms");
		}
		return resource;
	}
	
	public final void release(String name, Resource resource)
		throws Exception 
	{
		log.popContext();
		ResourceManager.releaseResource(name, resource);
	}
	
	@Override
	public final void execute() throws Exception {
		// If acquire throws, nothing was acquired or pushed, so no release runs.
		Resource resource = acquire(resourceName, timeout);
		try {
			process(resource);
		} finally {
			release(resourceName, resource);
		}	
	}
	
	public abstract void process(Resource resource)
		throws Exception;
}
