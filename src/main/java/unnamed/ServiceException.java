/*
 * Exception built on AppRuntimeException that carries a message and, optionally, the throwable
 * that caused it.
 */
package unnamed;

public class ServiceException extends AppRuntimeException {

    public ServiceException(String msg) {
        super(msg);
    }

    public ServiceException(String msg, Throwable orig) {
        super(msg, orig);
    }
}
