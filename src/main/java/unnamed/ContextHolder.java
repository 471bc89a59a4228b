/*
 * Keeps one process-wide GlobalContext in a static field that any code can read or replace.
 */
package unnamed;

/**
 * Holds the current context.
 */
public final class ContextHolder {

	/**
	 * Stays null until setContext is first called, so getContext may return null.
	 */
	private static GlobalContext context;

	private ContextHolder() {

	}

	public static GlobalContext getContext() {
		return context;
	}

	public static void setContext(GlobalContext context) {
		ContextHolder.context = context;
	}
}
