/*
 * Checked exception that carries only a message, which is passed straight to the Exception
 * constructor.
 */
package unnamed;

public final class ApplicationException extends Exception {

    public ApplicationException(String msg) {
        super(msg);
    }
}
