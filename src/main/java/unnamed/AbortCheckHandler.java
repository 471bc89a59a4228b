/*
 * Listener that stops processing by throwing SkipException once the context's action, cast to
 * AbortSignal, reports it was aborted; errors are ignored.
 */
package unnamed;

public final class AbortCheckHandler implements ProcessListener {

	@Override
	public final void handle(ServletRequestAdapter req, ActionContext context) throws Exception {
		if (((AbortSignal)context.action).isAborted()) {
			throw new SkipException();
		}
	}

	@Override
	public final void handleError(ServletRequestAdapter req,
			ActionContext context, Exception error) throws Exception {
		// noop
	}

}
