package unnamed;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An abstract base class for all actions.
 * It can not be instantiated directly, but must be subclassed by a concrete class providing 
 * the action (execute) method.
 */
public abstract class AbstractAction {

	public static final int BUFFER_SIZE = 1024;

	public HttpServletRequest request;
	public HttpServletResponse response;
	public ThrowingAction action;

	/**
	 * The references are stored exactly as passed, with no null checks.
	 */
	public AbstractAction( HttpServletRequest request, HttpServletResponse response, ThrowingAction context ) {
		this.request = request;
		this.response = response;
		this.action = context;
	}

	/**
	 * Subclasses do their work here, and any exception reaches the caller unchanged.
	 */
	public abstract void execute() throws Exception;
}
