package unnamed;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.velocity.exception.ResourceNotFoundException;

public final class DocumentationRenderer {
    public static void render(final Logger logger, final Invocation action,
            final HttpServletRequest request, final HttpServletResponse response) {
        Template3 doc = null;
        try {
            try {
                final boolean withValidations = "withValidations".equals(request
                        .getParameter("doc"));
                doc = new Template3(action.getActionName());
                doc.putValue("SHOW_VALIDACOES", Boolean.valueOf(withValidations));
                doc.renderTo(response.getWriter());
                response.getWriter().flush();
            } catch (final ResourceNotFoundException e) {
                logger.fatal("Nao foi encontrado o ficheiro de documentacao para a action: "
                        + action.getActionName());
                doc = new Template3("/pt/opensoft/webmvc/view/DocumentationTemplateIndisponivel.htm");
                doc.renderTo(response.getWriter());
                response.getWriter().flush();

            }
        } catch (final Exception e) {
            e.printStackTrace();

        }

    }
}
