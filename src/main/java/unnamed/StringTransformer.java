package unnamed;

/**
 * Turns one text into another (DocumentNumberFormatter rewrites document numbers with it).
 */
public interface StringTransformer {
    /**
     * Any failure comes out as a checked Exception that the caller must handle.
     */
    public String transform(String input) throws Exception;
}
