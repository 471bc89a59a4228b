package unnamed;

/**
 * Transforms an input object into an output object.
 */

public interface Transformer {
    /**
     * Implementations decide how a null input is handled.
     */
    public Object transform(Object input);
}
