package unnamed;

/**
 * Times the phases of one dispatch: start when the checks have passed, stop when the interceptors
 * have run, pause when the action has run, finish when the listeners have handled the outcome
 * (stopped is then set).
 */
public final class Flags {

    public long started;
    public long interceptorsMs;
    public long actionMs;
    public long totalMs;
    public volatile boolean stopped;

    public void start() {
        started = System.currentTimeMillis();
    }

    public void stop() {
        interceptorsMs = System.currentTimeMillis() - started;
    }

    public void pause() {
        // This needs stop to run first: start at 0, stop at 40 and pause at 100 give actionMs 60.
        actionMs = System.currentTimeMillis() - started - interceptorsMs;
    }

    public void finish() {
        totalMs = System.currentTimeMillis() - started;
        // The field is volatile so another thread can see that the dispatch is done. It is written
        // after totalMs.
        stopped = true;
    }
}
