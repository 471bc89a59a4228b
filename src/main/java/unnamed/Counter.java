/*
 * Keeps a running long total that starts at zero; add wraps past Long.MAX_VALUE, as Java long
 * arithmetic does.
 */
package unnamed;

public final class Counter {
    public long total;

    public Counter() {
        total = 0L;
    }

    public void add(long l) {
        total += l;
    }

    public long getTotal() {
        return total;
    }
}
