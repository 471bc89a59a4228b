/*
 * Renders a Velocity template that holds the action and a JsonGenerator, and writes the result to
 * the HTTP response as JSON, using the generator's charset and, when known, its length.
 */
package unnamed;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base handler action.<br>
 * Outputs a JSON response rendered from a {@link unnamed.VelocityTemplate Template View}.
 *
 */
public class JsonResponseAction extends AbstractAction {

	private JsonGenerator result;
	private VelocityTemplate model;

	public JsonResponseAction(final HttpServletRequest request, final HttpServletResponse response, final ThrowingAction throwingAction, final JsonGenerator result) {
		super(request, response, throwingAction);
		this.result = result;
	}

	public JsonResponseAction(final HttpServletRequest request, final HttpServletResponse response, final ThrowingAction throwingAction, final JsonGenerator result,
			final VelocityTemplate model) {
		this(request, response, throwingAction, result);
		this.model = model;
	}

	@Override
	public final void execute() throws Exception {
		// Builds the template from the result's properties only when no model was passed in; a
		// supplied template is reused as it is.
		if (model == null) {
			model = new VelocityTemplate(result.getProperties());
		}
		// Exposes the action and the result generator to the template as $action and $result.
		model.putValue("action", action);
		model.putValue("result", result);
		// e.g. a charset of "UTF-8" gives "application/json; charset=UTF-8".
		response.setContentType("application/json" + "; charset=" + result.getCharset());
		// The length comes from the result and is not measured from the rendered text; it is left
		// unset when null.
		if (result.getContentLength() != null) {
			response.setContentLength(result.getContentLength());
		}
		// Writes the rendered text through the response writer and then flushes it.
		response.getWriter().write(model.render());
		response.getWriter().flush();
	}
}
