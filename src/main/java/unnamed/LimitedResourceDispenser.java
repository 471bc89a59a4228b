/*
 * Builds a fixed pool of Resource objects from configuration and hands them out first come, first
 * served. Each resource sits in a Slot whose flag marks it free or taken. takeAvailable and
 * releaseResource2 flip those flags and keep inUseCount in step under the instance lock. When all
 * slots are taken, a caller parks on its own lock object queued in waiters, and each release wakes
 * the oldest waiter. A load method must run before acquire, because load creates the stats object
 * that taking, waiting and releasing all update.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class LimitedResourceDispenser extends ResourceDispenser {

	/**
	 * One Slot per added resource, in the order added; its size is the pool limit that inUseCount
	 * is compared against.
	 */
	private List resources3 = new ArrayList();
	private int failureCount = 0;
	/**
	 * Volatile because waitForResource reads it without the instance lock, while the synchronized
	 * methods change it.
	 */
	private volatile int inUseCount = 0;// number of used (acquired) resources
	/**
	 * FIFO queue of per-caller lock objects; a Vector because waitForResource adds and removes
	 * entries outside the instance lock.
	 */
	private List waiters = new Vector();
	/**
	 * Null until a load method completes.
	 */
	private DispenserStats stats; /* Dispenser statistics */

	@Override
	public final synchronized void addResource(Resource r) {
		super.addResource(r);
		// Registers with the superclass first, then gives the resource its own slot, which starts
		// out free.
		resources3.add(new Slot(r));
	}

	@Override
	public final void load(String path) throws IOException {
		// Reads <path>/<name>.properties, where each key becomes one resource and ConfigFactory
		// turns the key and value into its settings, including the class to create under "type".
		PropertyList props = PropertyList
				.load2(new File(path, name + ".properties")
						.getAbsolutePath());
		for (Iterator it = props.keyIterator(); it.hasNext(); ) {
			String key = (String) it.next();
			String value = props.getProperty(key);
			Settings2 settings = ConfigFactory.create(key, value);
			settings.put("loggerInstance", logger);

			Object res = null;
			String type = settings.getString("type");

			try {
				// Needs an accessible no-arg constructor; any class failure aborts the whole load
				// as an IOException, leaving stats unset.
				res = Class.forName(type).newInstance();
			} catch (ClassNotFoundException ex) {
				throw new IOException("init::Error reading class:" + type + " "
						+ ex);
			} catch (InstantiationException ex) {
				throw new IOException("init::Error instantiating class:" + type
						+ " " + ex);
			} catch (IllegalAccessException ex) {
				throw new IOException("init::Error accessing class:" + type
						+ " " + ex);
			}

			Resource r = (Resource) res;
			r.setFilePath(name);
			r.setSessionId(key);
			r.handleResult(settings);
			// A resource whose reset fails is logged and never added, so the pool shrinks instead
			// of the load failing.
			try {
				r.reset();
				addResource(r);
			} catch (Exception ex) {
				logger.error("Resource " + key + " unable to Start:", ex);
			}
		}
		// Sized from the resources that actually started.
		stats = new DispenserStats(name + "STATS", resources3.size());
	}

	@Override
	public final void load(PropertyFile props) throws IOException {
		String prop = "resource." + name;
		Object res = null;
		String type = null;

		try {
			Settings2 settings = new Settings2();
			type = props.getString(prop + ".type");

			// give the resources access to the logger
			settings.put("loggerInstance", logger);

			// Add the properties listed under ".properties" to the settings
			Vector v = props.getVector(prop + ".properties");
			// Only keys listed under .properties are copied, and keys with no value are skipped.
			for (int x = 0; x < v.size(); x++) {
				String key = (String) v.get(x);
				String value = props.getString(prop + "." + key);
				if (value != null)
					settings.put(key, (Object) value);
			}

			int size = props.getInt(prop + ".size", 1);
			String id = props.getString(prop + ".id");
			Class cres = null;

			// An absent or empty forceClassLoader counts as false; if true, the ClassLoader stored
			// in props replaces this class's loader.
			boolean empty = StringUtils.isEmpty(props.getString(prop
					+ ".forceClassLoader"));
			boolean setting = (empty ? false : props.getBoolean(prop
					+ ".forceClassLoader"));

			cres = Class.forName(type, true, setting ? (ClassLoader) props
					.get("ClassLoader") : getClass().getClassLoader());

			for (int i = 0; i < size; i++) {
				res = cres.newInstance();
				Resource r = (Resource) res;
				r.setFilePath(name);
				r.setSessionId(id + i);
				r.handleResult(settings);
				try {
					r.reset();
					addResource(r);
				} catch (Exception ex) {
					logger.error("Resource " + prop + " unable to Start:", ex);
				}

			}
		} catch (ClassNotFoundException ex) {
			throw new IOException("init::Error reading class:" + type + " "
					+ ex);
		} catch (InstantiationException ex) {
			throw new IOException("init::Error instantiating class:" + type
					+ " " + ex);
		} catch (IllegalAccessException ex) {
			throw new IOException("init::Error accessing class:" + type + " "
					+ ex);
		}

		stats = new DispenserStats(name + "STATS", resources3.size());
		stats.interval = props.getInt(prop + ".interval", 10000);
	}

	/**
	 * Returns the first free slot in list order, or null when the count says all are taken; if the
	 * count says one is free but no slot is, the counters have drifted and it throws.
	 */
	private synchronized Resource takeAvailable() {
		if (inUseCount == resources3.size())// all in use ?
			return null;

		for (Iterator it = resources3.iterator(); it.hasNext(); ) {
			Slot slot = (Slot) it.next();
			if (slot.isAvailable()) {
				slot.markInUse();
				inUseCount++;
				stats.setInUseCount(inUseCount);
				return slot.getResource();
			}
		}

		throw new IllegalStateException("used resources > available resources");
	}

	/**
	 * A timeout of -1 means never wait, and a priority other than -1 caps the queued waiters
	 * (priority 2 rejects a third caller). It returns on wakeup, on timeout, or at once if a slot
	 * is already free; it never takes the resource itself.
	 */
	private void waitForResource(long timeout) throws ConfigException3 { // used
		// internally
		if (timeout == -1)
			throw new ConfigException3(name.toUpperCase() + " NO WAIT ("
					+ stats + ")");
		if (priority != -1 && waiters.size() == priority) {
			throw new ConfigException3(name.toUpperCase()
					+ " NO MORE WAITERS (" + stats + ")");
		}

		final Object lock = new Object();

		// Queuing while holding lock means a releaser's notify, which also needs lock, cannot slip
		// in between the add and wait(), so the wakeup is not lost.
		synchronized (lock) {
			waiters.add(lock);

			try {
				stats.setWaiterCount(waiters.size());
				// Rechecked after queuing, because a release between the failed take and the add
				// would otherwise leave this caller waiting the full timeout.
				if (inUseCount < resources3.size())
					return;
				// A timeout of 0 waits until notified, with no limit.
				lock.wait(timeout);
			} catch (InterruptedException ex) {
				throw new ConfigException3(name.toUpperCase()
						+ " INTERRUPTED (" + stats + ")");
			} finally {
				// Runs on every exit, the early return included, so notifyWaiter never picks a
				// lock whose caller has already left.
				waiters.remove(lock);
				stats.setWaiterCount(waiters.size());
			}

		}
	}

	@Override
	public final Resource acquire(int version, long timeout)
			throws ConfigException3 {
		if (version != 0)
			throw new ConfigException3(name
					+ ": resource versioning is not supported by LimitedFCFSResourceDispenser.");

		Resource resource = takeAvailable();
		if (resource != null) {
			try {
				resource.init();
				return resource;
			} catch (ConfigException3 ex) {
				releaseResource2(resource);
				throw new ConfigException3(ex.getMessage());
			}
		}

		waitForResource(timeout);

		resource = takeAvailable();

		if (resource != null) {
			try {
				resource.init();
				return resource;
			} catch (ConfigException3 ex) {
				releaseResource2(resource);
				throw new ConfigException3(ex.getMessage());
			}
		}

		throw new ConfigException3(name.toUpperCase() + " TIMEOUT (" + stats
				+ ")");
	}

	/**
	 * Slots match by session id, not identity, so ids must be unique within the pool. A match
	 * frees the slot, lowers the count and wakes at most one waiter.
	 */
	private synchronized void releaseResource2(Resource resource) {
		for (Iterator it = resources3.iterator(); it.hasNext(); ) {
			Slot slot = (Slot) it.next();
			if (slot.resource.getSessionId().equals(resource.getSessionId())) {// matched by name
				slot.markAvailable();
				inUseCount--;
				notifyWaiter();
				stats.setInUseCount(inUseCount);
				return;
			}
		}

		throw new IllegalStateException("resource " + resource.getSessionId()
				+ " not found in used resources");
	}

	/**
	 * Runs with the instance lock held; an empty queue throws IndexOutOfBoundsException, which
	 * just means there is no one to wake.
	 */
	private void notifyWaiter() {
		try {
			Object lock = waiters.remove(0);
			synchronized (lock) {
				lock.notify();
			}
		}
		catch (IndexOutOfBoundsException cex) { // There are no waiters on the
			// lock (notify won't take
			// effect)
		}
	}

	@Override
	public final void releaseResource(Resource resource) {
		try {
			resource.finish();
			releaseResource2(resource);
		} catch (ConfigException3 ex) {
			logger.warn(name + ": trying to restart resource...", ex);
			try {
				try {
					resource.cancel();
				} catch (ConfigException3 ex1) {
				}// try to close, ignore if
				// fails
				resource.reset();// if it throws ConfigException3 then it can't
				// be restarted
				releaseResource2(resource);
			} catch (ConfigException3 exx) {
				logger.error(name
						+ ": COULD NOT START RESOURCE => NOT AVAILABLE ", exx);
				stats.failures = ++failureCount;
			}
		}
	}

	@Override
	public final String toString() {
		// Gives the class name and pool size, for example unnamed.LimitedResourceDispenser&T=3.
		StringBuffer sb = new StringBuffer(64);
		sb.append(getClass().getName()).append("&");
		sb.append("T=").append(resources3.size());
		return sb.toString();
	}

	public DispenserStats getStats() {
		return stats;
	}

	// ****************** INNER CLASSES

	private static class Slot {

		public Resource resource;

		Slot(Resource resource) {
			this.resource = resource;
		}

		public boolean available = true;// marked as available by default

		public final boolean isAvailable() {
			return available;
		}

		private boolean isInUse() {
			return !available;
		}

		public final void markAvailable() {
			available = true;
		}

		public final void markInUse() {
			available = false;
		}

		public final Resource getResource() {
			return resource;
		}

	}
}
