/*
 * Keeps a task's source, name, reporter and logger. The source is fixed by the constructor, while
 * the other three are filled in through final setters. The static getters read these values from
 * any task, and TaskRun uses them to copy a task's data when it is built.
 */
package unnamed;

public abstract class AbstractTask {

	private AbstractTask() {}

	private UrlComponent source;
	public String name;
	public Counter reporter;
	public Logger2 logger;

	public AbstractTask(UrlComponent source) {
		this.source = source;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setReporter(Counter reporter) {
		this.reporter = reporter;
	}

	public final void setLogger(Logger2 logger) {
		this.logger = logger;
	}

	public static UrlComponent getSource(AbstractTask t) {
		return t.source;
	}

	public static String getName(AbstractTask t) {
		return t.name;
	}

	public static Counter getReporter(AbstractTask t) {
		return t.reporter;
	}

	public static Logger2 getLogger(AbstractTask t) {
		return t.logger;
	}
}
