package unnamed;

/**
 * An action's JSON result: the Velocity template that renders it (getProperties), its charset and,
 * when known, its length.
 */
public interface JsonGenerator extends Provider2 {

    String getProperties();

    String getCharset();

    /**
     * This is null when the length is not known in advance.
     */
    Integer getContentLength();
}
