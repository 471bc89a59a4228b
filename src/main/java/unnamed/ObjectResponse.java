/*
 * Stores a non-null object's toString text once at construction and returns it from toString; null
 * throws NullPointerException.
 */
package unnamed;

public final class ObjectResponse extends ExecutionOutput {

    public String value = null;

    private ObjectResponse(Object response) {
        super();
        if (response == null) {
            throw new NullPointerException("response cannot be null");
        }
        this.value = response.toString();
    }

    @Override
	public final String toString() {
        return this.value;
    }
}
