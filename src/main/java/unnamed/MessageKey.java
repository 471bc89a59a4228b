package unnamed;

/**
 * Names a message in a message bundle.
 */
public interface MessageKey {
    String getKey();
}
