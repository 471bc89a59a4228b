/*
 * Runs doRun while the task is registered with TrxRegistry, then adds the elapsed time to the
 * reporter. The constructor copies source, name, reporter and class name from a task once. If the
 * run takes longer than the source's timestamp value, a fatal "too long" line is logged through a
 * copy of the owner's logger.
 */
package unnamed;

public abstract class TaskRun {

	public final AbstractTask owner;
	private UrlComponent source;
	private String name;
	private Counter reporter;
	private String className;
	private String actionName;

	public TaskRun(AbstractTask owner, AbstractTask that, String actionName) {
		this.owner = owner;
		this.source = AbstractTask.getSource(that);
		this.name = AbstractTask.getName(that);
		this.reporter = AbstractTask.getReporter(that);
		this.className = that.getClass().getSimpleName();
		this.actionName = actionName;
	}

	public abstract Object doRun() throws Exception;

	public final Object execute() throws Exception {
		final Object handle = TrxRegistry.getInstance().register(name, actionName, className, Thread.currentThread());
		Stopwatch sw = new Stopwatch();
		sw.start();
		Object result;
		try {
			result = doRun();
		} finally {
			// Unregistered even when doRun throws.
			TrxRegistry.getInstance().unregister(handle);
		}
		// If doRun throws, the exception leaves after unregistering, so no time is reported and no
		// slow-run line is logged.
		sw.stop();
		this.reporter.add(sw.getElapsed());
		final long timestamp = this.source.timestamp;
		// A timestamp of zero or less turns the slow-run log off. Otherwise it acts as a
		// millisecond limit.
		if ((timestamp > 0)
				&& (sw.getElapsed() > timestamp)) {
			Logger2 logger = AbstractTask.getLogger(owner).copy();
			logger.pushContext(className);
			logger.pushContext(actionName);
			logger.pushContext("too long");
			logger.fatal("[" + sw.getElapsed() + "]");
		}
		return result;
	}
}
