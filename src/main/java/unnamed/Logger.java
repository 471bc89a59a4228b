/*
 * Prints messages with a time stamp and the current thread name to standard output, plus the stack
 * trace when a throwable is given, but only while the static enabled flag is true; the flag starts
 * false.
 */
package unnamed;

/**
 * Simple console logger, disabled by default.
 */
public final class Logger {
    
    private static boolean enabled = false;
    
    private static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }
    
    private static void log(String msg) {
        log(msg, null);
    }
    
    private static void log(String msg, Throwable t) {
        if (enabled) {
            System.out.println("[" + new ExtendedDate().format4("HH:mm:ss,SSS") + "] [" + Thread.currentThread().getName() + "] - " + msg);
            if (t != null) {
                t.printStackTrace(System.out);
            }
        }
    }
}
