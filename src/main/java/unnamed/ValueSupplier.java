package unnamed;

/**
 * Makes a value for an action class and the request that asks for it.
 */
public interface ValueSupplier<T> {

    /**
     * May throw any checked exception, so callers must catch or declare Exception itself.
     */
    T get(Class actionClass, ServletRequestAdapter request) throws Exception;
}
