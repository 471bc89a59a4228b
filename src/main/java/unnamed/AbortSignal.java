package unnamed;

/**
 * An action that can be told to give up before it runs.
 */
public interface AbortSignal {

    /**
     * True once the action has been told to give up before running.
     */
    boolean isAborted();
}
