/*
 * Writes an action's documentation page to the servlet response from a Velocity template named
 * after the action class. It falls back to a fixed "unavailable" page when that template is
 * missing. No exception escapes: any other failure only prints a stack trace.
 */
package unnamed;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.velocity.exception.ResourceNotFoundException;

public final class DocumentationRenderer {
    public static void render(final Logger2 logger, final ActionContext action,
            final HttpServletRequest request, final HttpServletResponse response) {
        VelocityTemplate doc = null;
        try {
            try {
                // Validation details are shown only when the doc request parameter is exactly
                // "withValidations".
                final boolean withValidations = "withValidations".equals(request
                        .getParameter("doc"));
                doc = new VelocityTemplate("documentation/" + NameFormatter.formatFileName(action.actionClass.getSimpleName()));
                doc.putValue("SHOW_VALIDACOES", Boolean.valueOf(withValidations));
                doc.renderTo(response.getWriter());
                response.getWriter().flush();
            } catch (final ResourceNotFoundException e) {
                logger.fatal("Nao foi encontrado o ficheiro de documentacao para a action: "
                        + action.name);
                // The fallback page is rendered without the SHOW_VALIDACOES value.
                doc = new VelocityTemplate("/unnamed/view/DocumentationTemplateIndisponivel.htm");
                doc.renderTo(response.getWriter());
                response.getWriter().flush();

            }
        } catch (final Exception e) {
            e.printStackTrace();

        }

    }
}
