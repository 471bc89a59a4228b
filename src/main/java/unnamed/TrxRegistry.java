package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The transactions running now: each registered with the thread that runs it, under the handle
 * register gives.
 */
public final class TrxRegistry {

    private static final TrxRegistry instance = new TrxRegistry();

    public Map running = new HashMap();
    private long count;

    public static TrxRegistry getInstance() {
        return instance;
    }

    public synchronized Object register(String namespace, String name, String prefix, Thread thread) {
        String handle = prefix + ":" + namespace + "." + name + "#" + (++count);
        running.put(handle, thread);
        return handle;
    }

    /** Removes the transaction; false when it was not registered. */
    public synchronized boolean unregister(Object handle) throws ApplicationException {
        if (handle == null) {
            throw new ApplicationException("No transaction handle to unregister");
        }
        return running.remove(handle) != null;
    }
}
