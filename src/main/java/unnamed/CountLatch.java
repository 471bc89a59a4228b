package unnamed;

/**
 * A decrementable latch. Each call to decrement() lowers the count;
 * when it reaches zero, all waiting threads are woken.
 */
public final class CountLatch {

    public int remaining;

    public boolean done;

    public CountLatch(int count) {
        // The count must be at least 1, so that waiters have something to wait for.
        if (count <= 0) {
            throw new IllegalArgumentException();
        }
        this.remaining = count;
        this.done = false;
    }

    public synchronized int decrement() {
        remaining--;
        // Waiters are woken only on the step to exactly zero. Further calls push the count below
        // zero without waking anyone.
        if (remaining == 0) {
            notifyAll();
        }
        return remaining;
    }

    private synchronized void markDone() {
        done = true;
        decrement();
    }

    /**
     * Blocks until the integer value is zero.
     */
    public void awaitZero() throws InterruptedException {
        synchronized (this) {
            // Waiting in a loop rechecks the count after spurious wakeups.
            while (remaining > 0) {
                wait();
            }
        }
    }

    private boolean isDone() {
        return done;
    }
}
