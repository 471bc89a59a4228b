package unnamed;

/**
 * An action that writes to the log of its run.
 */
public interface TargetAction {

    /**
     * The action writes to the log it is given here.
     */
    void attachLog(Logger2 log);
}
