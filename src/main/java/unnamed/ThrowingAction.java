/*
 * Callback contract whose run and apply methods may throw any checked exception.
 */
package unnamed;

public interface ThrowingAction {
    void run() throws Exception;

    Result apply(RequestBase config) throws Exception;
}
