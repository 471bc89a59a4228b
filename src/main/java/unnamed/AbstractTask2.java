/*
 * Base for session-bound tasks: before the subclass's runTask runs, the inherited serverName is
 * added as an ignore prefix on the first resource's host proxy (it must be a ManagedResource) and
 * a connection is taken from the second, a ConnectionPool.
 */
package unnamed;

public abstract class AbstractTask2 extends SessionBoundTask {

	public AbstractTask2(String string, String title, String cronExpr) {
		super(string, title, cronExpr);
	}

	public AbstractTask2(String name, String title, long delay, String cronExpr, long lastDelay) {
		super(name, title, delay, cronExpr, lastDelay);
	}

	public abstract void runTask() throws Exception;

	@Override
	public final void executeWithSession(Resource obj, Resource obj2) throws Exception {
		ManagedResource preparedInstance = (ManagedResource)obj;
		HostProxy hostProxy = preparedInstance.getHostProxy();

		hostProxy.addIgnorePrefix(serverName);

		((ConnectionPool)obj2).getConnection();

		runTask();
	}

}
