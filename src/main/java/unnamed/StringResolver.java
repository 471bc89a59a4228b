package unnamed;

/**
 * Turns one piece of text (usually a line) into another.
 */
public interface StringResolver {
    /**
     * Returning the text unchanged is allowed, as StringCollector does.
     */
    String resolve(String text);
}
