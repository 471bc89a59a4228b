/*
 * Produces one Object on demand, allowing get() to throw any checked exception.
 */
package unnamed;

public interface ThrowingSupplier {
    Object get() throws Exception;
}
