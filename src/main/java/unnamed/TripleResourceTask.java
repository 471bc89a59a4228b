/*
 * Runs a task that needs three resources: the first arrives through process, and the second and
 * third are acquired there. Subclasses do the work in executeWith. The two-resource entry point
 * always throws, so only the three-resource path runs.
 */
package unnamed;

public abstract class TripleResourceTask extends SessionBoundTask {

	public String thirdName = null;
	public long thirdTimeout = 0;

	public TripleResourceTask(final String task_name, final String r1_name, final String r2_name, final String r3_name) {
		// Each of the three resources gets a timeout of 60000.
		this(task_name, r1_name, 60000, r2_name, 60000, r3_name, 60000);
	}

	public TripleResourceTask(final String task_name, final String resource1_name, final long timeout1, final String resource2_name, final long timeout2, final String r3_name, final long r3_Timeout) {
		super(task_name, resource1_name, timeout1, resource2_name, timeout2);
		this.thirdName = r3_name;
		this.thirdTimeout = r3_Timeout;
	}

	@Override
	public final void executeWithSession(final Resource resource_1, final Resource resource_2) throws Exception {
		throw new UnsupportedOperationException("Invoke execute with triple resource ");
	}

	@Override
	public final void process(final Resource resource) throws Exception {
		// Each resource is released once acquired, even when a later acquire or executeWith fails.
		final Resource secondResource = acquire(this.serverName, timeout2);
		try {
			final Resource thirdResource = acquire(this.thirdName, this.thirdTimeout);
			try {
				executeWith(resource, secondResource, thirdResource);
			} finally {
				// Resources are released in reverse order of acquisition, third and then second;
				// the first is not released here.
				release(this.thirdName, thirdResource);
			}
		} finally {
			release(this.serverName, secondResource);
		}
	}

	public abstract void executeWith(Resource r1, Resource r2, Resource r3) throws Exception;
}
