package unnamed;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The test page of a bean-aware action (?test): the bean it answered with, as text, after the test form
 * when the action has one.
 */
public final class PageRenderer {

    public static void render(ActionContext ctx, HttpServletRequest req, HttpServletResponse resp) throws Exception {
        resp.setContentType("text/html");
        PrintWriter out = resp.getWriter();
        // The action must be a RequestBeanHandler or the cast throws; the bean's text is
        // HTML-escaped, and a null bean prints as "null".
        out.print("<pre>" + org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(((RequestBeanHandler) ctx.getAction()).getBean())) + "</pre>");
        out.flush();
    }

    public static void renderWithForm(ActionContext ctx, HttpServletRequest req, HttpServletResponse resp) throws Exception {
        // The form is written first, then the bean, both to the same response.
        FormPageBuilder.writeForm(ctx, req, resp);
        render(ctx, req, resp);
    }
}
