package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the actions served per module and namespace. A verbose action's count is logged each time;
 * the others every interval runs (never while the interval is 0).
 * It also keeps the times recorded per name and value (min, mean, max and count), and per name
 * alone over all its values.
 */
public class StatsRegistry {

    /**
     * At 0 or below, only verbose actions are logged.
     */
    public int interval;
    public Map counts = new HashMap();
    public String name;
    public Map stats = new HashMap();

    public StatsRegistry() {
    }

    public StatsRegistry(String name) {
        this.name = name;
    }

    public synchronized void report(String module, String namespace, boolean verbose) {
        // The counter is keyed as module.namespace. A null part appears as "null" in the key.
        String key = module + "." + namespace;
        Integer count = (Integer) counts.get(key);
        // The first action counts as 1.
        int n = (count == null ? 0 : count.intValue()) + 1;
        counts.put(key, Integer.valueOf(n));
        // With an interval of 100, the 100th, 200th and later multiples are logged.
        if (verbose || (interval > 0 && n % interval == 0)) {
            Logger2.getDefault().log(LogLevel.INFO_LEVEL, key + ": " + n + " actions");
        }
    }

    /** Adds the time to the figures of name and value, and to those of name alone. */
    public synchronized void record(long elapsed, String name, String value) {
        stat(name, value).add(elapsed);
        // A null value already goes to the name-alone figures, so it is not added twice.
        if (value != null) {
            stat(name, null).add(elapsed);
        }
    }

    /** The figures of name and value (a null value: of name over all its values); null when none. */
    public synchronized Stat getStat(String name, String value) {
        return (Stat) stats.get(Stat.key(name, value));
    }

    private Stat stat(String name, String value) {
        String key = Stat.key(name, value);
        Stat stat = (Stat) stats.get(key);
        if (stat == null) {
            stat = new Stat(key);
            stats.put(key, stat);
        }
        return stat;
    }

    /** Times recorded under one key; printed as "[key] [MIN:MED:MAX:COUNT] min:mean:max:count". */
    public static final class Stat {

        public final String key;
        public long min;
        public long max;
        public long total;
        public long count;

        public Stat(String key) {
            this.key = key;
        }

        static String key(String name, String value) {
            // A null value gives "name " with a trailing space, and an empty value shares that
            // key.
            return name + " " + (value == null ? "" : value);
        }

        public synchronized void add(long elapsed) {
            // min starts at 0, so the first time recorded sets it whatever its size.
            if (count == 0 || elapsed < min) {
                min = elapsed;
            }
            if (elapsed > max) {
                max = elapsed;
            }
            total += elapsed;
            count++;
        }

        public synchronized String toString() {
            // The mean uses whole-number division: times of 10 and 15 give 12.
            return "[" + key + "] [MIN:MED:MAX:COUNT] " + min + ":" + (count == 0 ? 0 : total / count) + ":" + max + ":" + count;
        }
    }
}
