/*
 * A TraceException carrying a message and a cause; only the constructor that takes a cause is
 * public.
 */
package unnamed;

public final class WrappedException2 extends TraceException {

    private WrappedException2(String msg) {
        super(msg);
    }
    public WrappedException2(String msg, Throwable e) {
        super(msg, e);
    }
}
