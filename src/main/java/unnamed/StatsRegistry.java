package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the actions served per module and namespace. A verbose action's count is logged each time;
 * the others every interval runs (never while the interval is 0).
 */
public class StatsRegistry {

    public int interval;
    public Map counts = new HashMap();

    public StatsRegistry() {
    }

    public synchronized void report(String module, String namespace, boolean verbose) {
        String key = module + "." + namespace;
        Integer count = (Integer) counts.get(key);
        int n = (count == null ? 0 : count.intValue()) + 1;
        counts.put(key, Integer.valueOf(n));
        if (verbose || (interval > 0 && n % interval == 0)) {
            Logger2.getDefault().log(LogLevel.INFO_LEVEL, key + ": " + n + " actions");
        }
    }
}
