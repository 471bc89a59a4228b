/*
 * Checked exception with no message or cause; its type alone signals the case.
 */
package unnamed;

public final class SkipException extends Exception {
    public SkipException() {
        super();
    }

}
