/*
 * Holds a first-in-first-out queue of up to 1000 objects shared by registered producers and
 * consumers, with blocking put and take built on wait and notifyAll over the products list.
 * Producers and consumers join and leave through the add and remove methods, each guarded by its
 * own set's lock. Removing the last producer or consumer while the queue is empty wakes the
 * threads waiting on the products list. take uses the producer set and the produced counter to
 * tell "nothing yet" from "finished": it returns null only after something was produced and every
 * producer has left. Callers poll hasWorkLeft and hasPendingWork, which read the same counters, to
 * decide when the work is done.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BoundedBuffer {

	private static final int DEFAULT_CAPACITY = 1000;
	private Logger2 log = Logger2.getInstance().copy();
	private final Set producers = new HashSet();
	private final Set consumers = new HashSet();
	private int capacity;
	private final List products;
	/**
	 * totalConsumed counts takes minus recycles, so totalConsumed + totalRecycled equals the
	 * number of successful take calls; e.g. three takes and one recycle give 2 consumed and 1
	 * recycled.
	 */
	private int totalProduced = 0;
	private int totalConsumed = 0;
	private int totalRecycled = 0;

	/**
	 * cap == 1000
	 */
	public BoundedBuffer() {
		this(DEFAULT_CAPACITY);
	}

	/**
	 * Rejects zero or negative sizes; with 0, put would wait forever because an empty list already
	 * counts as full.
	 */
	private BoundedBuffer(final int cap) {
		//
		if (cap <= 0) {
			throw new IllegalArgumentException("capacity must be > 0");
		}
		this.capacity = cap;
		this.products = new ArrayList(capacity);
		log.setLevel(LogLevel.INFO_LEVEL);
		log.pushContext("STORAGE");
	}

	public final void addProducer(final DualContextOperation productSource) {
		synchronized (producers) {
			// Joining twice throws IllegalAccessError rather than being ignored.
			if (producers.contains(productSource) == true) {
				throw new IllegalAccessError("producer trying to join more than once: " + productSource);
			}
			log.error2(productSource + " => " + producers);
			producers.add(productSource);
		}
	}

	public final void removeProducer(final DualContextOperation productSource) {
		synchronized (producers) {
			// Leaving when nobody is registered, or when this producer was never added, throws
			// IllegalAccessError.
			if (producers.isEmpty()) {
				throw new IllegalAccessError("producer trying to leave without previously joining: " + productSource);
			}
			final boolean wasRemoved = producers.remove(productSource);
			if (!wasRemoved) {
				throw new IllegalAccessError("producer trying to leave without previously joining: " + productSource);
			}
			log.error2(productSource + " <= " + producers);
			// When the last producer leaves and nothing is queued, waiting takers are woken so
			// they see the empty producer set and return null; if items remain, they are drained
			// first.
			if (producers.isEmpty()) {
				synchronized (products) {
					if (products.isEmpty()) {
						products.notifyAll();
					}
				}
			}
		}
	}

	public final void addConsumer(final ConsumerWorker productSink) {
		synchronized (consumers) {
			if (consumers.contains(productSink) == true) {
				throw new IllegalAccessError("consumer trying to join more than once: " + productSink);
			}
			log.error2(productSink + " => " + consumers);
			consumers.add(productSink);
		}
	}

	public final void removeConsumer(final ConsumerWorker productSink) {
		synchronized (consumers) {
			if (consumers.isEmpty()) {
				throw new IllegalAccessError("consumer trying to leave without previously joining: " + productSink);
			}
			final boolean wasRemoved = consumers.remove(productSink);
			if (!wasRemoved) {
				throw new IllegalAccessError("consumer trying to leave without previously joining: " + productSink);
			}
			log.error2(productSink + " <= " + consumers);
			// Same wake-up on the products monitor when the last consumer leaves with an empty
			// queue.
			if (consumers.isEmpty()) {
				synchronized (products) {
					if (products.isEmpty()) {
						products.notifyAll();
					}
				}
			}
		}
	}

	/**
	 * Adds Product to internal collection (waits while the buffer is full).
	 */
	public final void put(final Object product) throws InterruptedException {
		//
		synchronized (products) {
			// A while loop, not an if, because notifyAll also wakes other putters, and the free
			// slot may be gone again by the time this thread runs.
			while (products.size() == this.capacity) {
				products.wait();
			}
			log.trace((Object) (product + " => " + products));
			products.add(product);
			//
			++totalProduced;
			// notifyAll wakes every waiter, producers and takers alike, since they share one monitor.
			products.notifyAll();
		}
	}

	/**
	 * Removes the oldest Product from the internal container. If no product is available the operation waits until one is.
	 * When products have been produced but there are none left and no producers remain, the operation returns *null*.
	 */
	public final Object take() throws InterruptedException {
		// Only the products lock is held, so that producers can join and leave while a taker
		// waits; the last producer to leave wakes the takers under the same lock.
		synchronized (products) {
			while (products.isEmpty()) {
				// Before anything has been produced, an empty producer set does not end the wait,
				// so takers that start before any producer joins keep waiting instead of returning
				// null.
				if (totalProduced > 0 && producers.isEmpty()) {
					log.trace((Object) ("NO MORE PRODUCTS: " + toString()));
					return null;
				}
				products.wait();
			}
			// Removing from index 0 gives first-in-first-out order.
			final Object product = products.remove(0);
			log.error2(product + " <= " + products);

			// Wakes putters that are blocked on a full queue.
			products.notifyAll();
			++totalConsumed;
			return product;
		}
	}

	/**
	 * Puts a consumed Product back into the buffer.
	 */
	public final void recycle(final Object product) throws InterruptedException {
		synchronized (products) {
			while (products.size() == capacity) {
				products.wait();
			}
			log.trace((Object) (product + " =>> " + products));
			products.add(product);
			// Undoes the count made by take, so an item that is recycled and taken again is
			// counted as consumed only once.
			--totalConsumed;
			++totalRecycled;
			products.notifyAll();
		}
	}

	public final boolean hasProducers() {
		final boolean hasProducers;
		synchronized (producers) {
			hasProducers = !producers.isEmpty();
		}
		return hasProducers;
	}

	public final boolean hasConsumers() {
		final boolean hasConsumers;
		synchronized (consumers) {
			hasConsumers = !consumers.isEmpty();
		}
		return hasConsumers;
	}

	/**
	 * Locks producers and then products, the same order removeProducer uses, so the two methods
	 * cannot deadlock each other.
	 */
	public final boolean hasWorkLeft() {
		synchronized (producers) {
			synchronized (products) {
				if (!products.isEmpty()) {
					return true;
				}
				// True before the first put, so a caller polling this does not stop before the
				// producers have started.
				if (totalProduced == 0) {
					return true;
				}
				return !producers.isEmpty();
			}
		}
	}

	/**
	 * True until the first take has happened; after that, true only while some consumer is
	 * registered.
	 */
	public final boolean hasPendingWork() {
		if ((totalConsumed + totalRecycled) == 0) {
			return true;
		}
		final boolean hasConsumers;
		synchronized (consumers) {
			hasConsumers = !consumers.isEmpty();
		}
		return hasConsumers;
	}

	private void logState(final LogLevel logLevel) {
		log.setLevel(logLevel);
	}

	@Override
	public final String toString() {
		return "maxProducts=" + capacity + " currentProducts=" + products + " currentProducers=" + producers + " currentConsumers="
				+ consumers + " totalProduced=" + totalProduced + " totalConsumed=" + totalConsumed + " totalRecycled=" + totalRecycled;
	}
}
