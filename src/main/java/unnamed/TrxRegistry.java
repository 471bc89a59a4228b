package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The transactions running now: each registered with the thread that runs it, under the handle
 * register gives. A TrxMonitor started on it logs those that run too long.
 */
public final class TrxRegistry {

    private static final TrxRegistry instance = new TrxRegistry();

    /**
     * The map is public and handed to each monitor; writes to it here happen under the registry
     * lock.
     */
    public Map running = new HashMap();
    private long count;

    public static TrxRegistry getInstance() {
        return instance;
    }

    /**
     * Registers a transaction of the context (its name or namespace) with its id and a description
     * of what it works for.
     */
    public synchronized String register(String context, String trxId, String description, Thread thread) {
        // The running counter keeps handles unique even when a context and trxId repeat, e.g.
        // "orders:7#3" and then "orders:7#4".
        String handle = context + ":" + trxId + "#" + (++count);
        running.put(handle, new TrxRep(context, trxId, description, thread));
        return handle;
    }

    /** Removes the transaction; false when it was not registered. */
    public synchronized boolean unregister(Object handle) throws ApplicationException {
        // A null handle is an error, unlike an unknown handle, which only gives false.
        if (handle == null) {
            throw new ApplicationException("No transaction handle to unregister");
        }
        // An unknown or already removed handle gives false.
        return running.remove(handle) != null;
    }

    /** Starts a monitor that checks every period ms for transactions running over threshold ms. */
    public TrxMonitor startMonitor(long period, long threshold) {
        TrxMonitor monitor = new TrxMonitor(running, period, threshold);
        // As a daemon thread, the monitor does not keep the JVM running once other threads end.
        monitor.setDaemon(true);
        monitor.start();
        return monitor;
    }
}
