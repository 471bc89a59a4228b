package unnamed;

/**
 * Names one asynchronous action container; two keys with the same text are equal.
 */
public final class ActionKey extends EventInfo {

    /**
     * The key text is passed on as given; null is not checked here.
     */
    public ActionKey(String key) {
        super(key, true);
    }
}
