package unnamed;

/**
 * Has a single abstract method, so a lambda can supply the work.
 */
public interface Callback {
	/**
	 * Handles the work.
	 *
	 * @param logger the logger to use while doing the work
	 */
	void handle(Logger2 logger);
}
