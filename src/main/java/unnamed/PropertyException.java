/*
 * An unchecked exception that can carry the key of the property involved. Only the no-argument
 * constructor is public, so key is null unless it is set directly through the public field.
 */
package unnamed;

public final class PropertyException extends RuntimeException {

    public String key;

    private String getKey() {
        return this.key;
    }

    public PropertyException() {
        this.key = null;
    }

    private PropertyException(String aMessage) {
        super(aMessage);
    }

    private PropertyException(String aKey, String aMessage) {
        super(aMessage);
        this.key = aKey;
    }
}
