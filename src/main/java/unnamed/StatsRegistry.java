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

    public String name;
    public Map times = new HashMap();

    public StatsRegistry(String name) {
        this.name = name;
    }

    /** Adds one time (ms) under the key, or under key.detail when a detail is given: {count, total, min, max}. */
    public synchronized void record(long elapsed, String key, String detail) {
        String k = (detail == null) ? key : key + "." + detail;
        long[] t = (long[]) times.get(k);
        if (t == null) {
            t = new long[] {0L, 0L, Long.MAX_VALUE, 0L};
            times.put(k, t);
        }
        t[0]++;
        t[1] += elapsed;
        t[2] = Math.min(t[2], elapsed);
        t[3] = Math.max(t[3], elapsed);
    }
}
