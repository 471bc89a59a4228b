/*
 * Sets up the example web application. init reads the action mappings from the class path,
 * registers them, opens three resource loaders and restarts the Velocity engine over the war and
 * class-path loaders. A Pagina takes each request's results and either renders them or answers
 * with an HTTP error. There are no interceptors, and the only global action is a ResultReporter
 * built with the servlet's interceptors.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The example application: its actions are mapped in exemplo.mappings (or the resource the init
 * parameter "mappings" names); page layouts are read from the war's WEB-INF/vm, the results' templates
 * from the class path.
 */
public class ExemploServlet extends AbstractActionServlet {

    private static final long serialVersionUID = 1L;

    public ExemploServlet() {
        super(ExemploServlet.class.getClassLoader(), Logger2.getDefault(), false, ActionDispatcher.class, new ArrayList());
    }

    public void init() throws ServletException {
        // The init parameter overrides the default resource name. A missing resource stops startup
        // with a ServletException instead of running without actions.
        String mappings = getInitParameter("mappings") != null ? getInitParameter("mappings") : "exemplo.mappings";
        InputStream in = classLoader.getResourceAsStream(mappings);
        if (in == null) {
            throw new ServletException("No " + mappings + " on the class path");
        }
        ActionMapper.register(classLoader, PropertyFile.forStream(mappings, in));
        // Opens the war loader for /WEB-INF/vm/ first, then a file loader and one more loader.
        ResourceLoader3.open(new WarResourceLoader(getServletContext(), "/WEB-INF/vm/"));
        ResourceLoader3.open(new FileResourceLoader());
        ResourceLoader3.open(new ResourceLoader2());
        try {
            // Resets the engine first, then initialises it with the war and classpath loaders
            // named in that order. Any failure aborts startup as a ServletException.
            VelocityTemplate.resetEngine();
            VelocityTemplate.initVelocityEngine2(null, "war,classpath");
        } catch (Exception e) {
            throw new ServletException(e);
        }
    }

    public Stage getResultHandler(HttpServletRequest request, HttpServletResponse response, List actions, List pendingActions) {
        return new Pagina(log, classLoader, request, response, actions, pendingActions);
    }

    public List getInterceptors() {
        return Collections.EMPTY_LIST;
    }

    public List getGlobalActions() {
        return Collections.singletonList(new ResultReporter(false, interceptors));
    }

    public String getPrefix() {
        return "exemplo";
    }

    /** Renders the actions' results into their page; answers a request that failed with its error. */
    public static final class Pagina extends RendererAction {

        public Pagina(Logger2 logger, ClassLoader loader, HttpServletRequest request, HttpServletResponse response,
                      List actions, List pendingActions) {
            // A null pending list is replaced by the shared empty list, so RendererAction never
            // receives null.
            super(logger, loader, request, response, actions, pendingActions == null ? Collections.EMPTY_LIST : pendingActions);
        }

        public VelocityTemplate newRenderModel(String templateName) throws Exception {
            return new VelocityTemplate(templateName);
        }

        /** In debug mode the failure's message is shown. */
        public void stop() throws Exception {
            // Only the first action's error message is used. With no action list, or no message,
            // the generic text is sent instead.
            ActionContext action = actions == null ? null : (ActionContext) actions.get(0);
            answer(action != null && action.errorMessage != null ? action.errorMessage : "Erro no pedido");
        }

        public void dispose() throws Exception {
            answer("Erro no pedido");
        }

        private void answer(String message) throws Exception {
            // A null action list gives 404 Not Found; any list, even an empty one, gives 500
            // Internal Server Error.
            response.sendError(actions == null ? HttpServletResponse.SC_NOT_FOUND : HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message);
        }
    }
}
