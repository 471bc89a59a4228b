package unnamed;

/**
 * Holds the current context.
 */
public final class ContextHolder {

	private static Context context;

	private ContextHolder() {

	}

	public static Context getContext() {
		return context;
	}

	private static void setContext(Context context) {
		ContextHolder.context = context;
	}
}
