/*
 * Redirects the client to the context's name with its parameters appended as a query string, or
 * with nothing when the map is empty.
 */
package unnamed;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectAction extends AbstractAction {

	private ParameterSource context;

	public RedirectAction(HttpServletRequest req, HttpServletResponse resp, ThrowingAction action,
			ParameterSource context) {
		super(req, resp, action);
		this.context = context;
	}

	@Override
	public final void execute() throws Exception {

		Map map = context.getParameters();

		StringBuffer sb = null;
		if (!MapTextUtils.isEmpty(map)) {
			sb = new StringBuffer("?");
			String value;
			// Keys and values are UTF-8 URL-encoded, so {q: "a b"} adds "?q=a+b"; entries with
			// null values are left out.
			for (Iterator it = map.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				value = (String) map.get(key);
				if (value != null)
					sb.append(URLEncoder.encode(key, "UTF-8") + "="
							+ URLEncoder.encode(value, "UTF-8")
							+ (it.hasNext() ? "&" : ""));
			}
		} else
			sb = new StringBuffer("");


		redirect(context.getName() + sb.toString());
	}

	public final void redirect(String path) throws Exception {
		response.sendRedirect(path);
	}
}
