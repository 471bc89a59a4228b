/*
 * Answers one servlet request for exactly one body action. init and start both run process, which
 * picks a RenderResult for that action. It then lets the result write the response itself, writes
 * its content directly, or merges it with each pending action's content into a page template. The
 * order of choice is redirect, then invalid result (template, redirect URL or result class), then
 * result class, then fallback template. Renderer classes come from the result's ResponseType and
 * are built by reflection, and an invalid result crosses a redirect in the session under a random
 * key sent as parameter "m".
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Instancia e controla os wrappers a ActionContext que entretanto
 * sejam recebidos.
 *
 */
public abstract class RendererAction implements Stage {

    // O response a preencher com o conteudo requerido
    public HttpServletResponse response;

    // O Request original.
    public HttpServletRequest request;

    // loader que carregou a action da classe originalmente
    public ClassLoader loader;

    // as actions que entretanto sejam recebidas
    public List/*<ActionContext>*/ pendingActions;

    /**
     * The request's body actions; process accepts only a list of exactly one.
     */
    public List actions;

    public Logger2 logger;

    public RendererAction(Logger2 logger, ClassLoader loader, HttpServletRequest request, HttpServletResponse response,
                          List actions, List pendingActions) {
        this.loader = loader;
        this.request = request;
        this.response = response;
        this.actions = actions;
        this.pendingActions = pendingActions;
        this.logger = logger;
    }

    @Override
    public final void init() throws Exception {
        process();
    }

    @Override
    public final void start() throws Exception {
        process();
    }

    @Override
    public abstract void stop() throws Exception;

    @Override
    public abstract void dispose() throws Exception;

    /**
     * Seleciona o VelocityTemplate a por como template de saida.
     * Se esse tiver sido especificado a ActionResultClass é construido e depois os parametros são colocados
     * dentro do VelocityTemplate.
     * Tambem é importante salientar que só uma Renderized Action é criada de forma a preencher a
     * parte "Body" do template da página HTML resultante.
     *
     * @throws Exception
     */
    public final void process() throws Exception {

        String templateName;
        // The path within the application, used for the template lookup and in error text; for
        // example, "/app/users/list" with context "/app" gives "/users/list".
        String uri = request.getRequestURI().replaceFirst(request.getContextPath(), "");

        // A list with zero actions fails here, as does a list with several.
        if (actions.size() != 1) {
            throw new RuntimeException("ERRO GRAVE: o seguinte URI deu origem a mais que um Body ActionWrapper: " + uri);
        }

        ActionContext action2 = (ActionContext) actions.get(0);
        RenderResult bodyRendererResult = selectRenderer(action2);

        // Going by RenderResult, isFinished is true for a redirect and for a renderer without
        // ready content, such as XML or JSON ones, which write the response when render runs.
        // Nothing else is written in that case.
        if (bodyRendererResult.isFinished()) {
            bodyRendererResult.render();
        }
        else if (bodyRendererResult.hasContent()) {
            // The mapper receives the action only when it carries an invalid result. A blank
            // template name means the body content is sent alone as text/html, and the pending
            // actions are not rendered.
            if (StringUtils.isBlank(templateName = ActionMapper.getMapper(loader).getTemplateName(uri,
                    action2.invalidResult != null ? action2 : null))) {
                response.setContentType("text/html");
                response.getWriter().write(bodyRendererResult.getContent());
                response.getWriter().flush();
                return;
            }

            // A fresh template from the subclass, filled only for this response.
            VelocityTemplate template = newRenderModel(templateName);
            RenderResult resWrapper;

            // Iterar sobre a lista de ACTIONS
            ActionContext w;
            for (Iterator itActions = pendingActions.iterator(); itActions.hasNext();) {
                // Pending actions go straight to createRenderer, skipping redirect, invalid-result
                // and message handling. Each one with content is exposed under its name and its
                // action under the name plus "Action", for example "menu" and "menuAction".
                // Reading the content renders the template or executes the renderer.
                if ((resWrapper = resolveRenderer(w = (ActionContext) itActions.next())).hasContent()) {
                    template.putValue(w.name, resWrapper.getContent());
                    template.putValue(w.name + "Action", w.action);
                }
                else {
                    logger.fine2("NOT GOING TO RENDER TEMPLATE ACTION: " + w.name + " - NON-RETRIEVABLE RENDERER CONTENT !!!");
                }
            }

            // The message that selectRenderer took from the session, if there is one.
            if (action2.message != null) {
                template.putValue("message", action2.message);
            }

            // mensagem erro validacao fica aki
            if (action2.invalidResult != null) {
                template.putValue("invalid", action2.invalidResult);
            }

            // *********** CORPO ************
            template.putValue("actionBody", bodyRendererResult.getContent());
            // Beside actionBody, the page gets the body action and the request wrapped for
            // templates, and then its render output is written as text/html.
            template.putValue("action", action2.action);
            template.putValue("request", new ServletRequestAdapter(request));
            response.setContentType("text/html");
            response.getWriter().write(template.render());
            response.getWriter().flush();
        }
        else {
            throw new RuntimeException("ERRO GRAVE: ResultRendererWrapper não pode devolver conteudo nem escreve na resposta: "
                                       + action2.name);
        }
    }

    /**
     *
     * @param ctx
     * @throws Exception
     */
    private RenderResult selectRenderer(ActionContext ctx) throws Exception {
        Result result;

        // A key in parameter "m" names the session attribute where an invalid result was stored
        // before a redirect. When that attribute is found for a body action, it becomes the
        // action's message.
        if (request.getParameter("m") != null && actions.contains(ctx) &&
              (result = (Result) request.getSession().getAttribute(request.getParameter("m"))) != null) {
            ctx.message = result;
        }

        // A redirect takes precedence over an invalid result, which takes precedence over normal
        // rendering.
        if (ctx.redirect) {
            return createRedirect(ctx);
        }
        else if (ctx.invalidResult != null) {
            return createInvalidResult(ctx);
        }
        else {
            return createRenderer(ctx);
        }
    }

    /**
     *
     * @param ctx
     * @throws Exception
     */
    public final RenderResult resolveRenderer(ActionContext ctx) throws Exception {
        // Unlike selectRenderer, this does no message lookup and no redirect or invalid-result
        // handling.
        return createRenderer(ctx);
    }

    /**
     *
     * @param action
     * @throws Exception
     */
    public final RenderResult createRenderer(ActionContext action) throws Exception {
        final String className = action.resultClassName();
        try {
            // A missing result class falls back to the action's default template. A
            // ConfigException2 from that fallback becomes a RuntimeException naming both the
            // template and the result class, for example "loginResult" for action "login". Other
            // failures propagate.
            return createResultRenderer(action, className);
        }
        catch(ClassNotFoundException e) {
            try {
                return createFallbackRenderer(action);
            }
            catch(ConfigException2 e2) {
                throw new RuntimeException("Erro grave. Não foi encontrada para a action '" + action.name +
                                           "' nenhum velocity template com o nome '" + action.templateName() +
                                           "' nem nenhuma result class com o nome '" + action.name + "Result" + "'.", e2);
            }
        }
    }

    /**
     * Constroi um renderer que apenas realiza o redireccionamento da action.
     *
     * @param context
     * @return RenderResult
     * @throws Exception
     */
    private RenderResult createRedirect(final ActionContext context) throws Exception {

        // The source reads the context's redirect fields each time it is asked, so it sees any
        // later change to them.
        ParameterSource redirectSource = new ParameterSource() {
            @Override
            public final Map getParameters() {
                return context.redirectParameters;
            }
            @Override
            public final String getName() {
                return context.redirectName;
            }
            @Override
            public final ResponseType getResponseType() {
                return ResponseType.REDIRECT;
            }
        };

        // The context's action must be a ThrowingAction, or the cast throws ClassCastException.
        AbstractAction redirectAction = new RedirectAction(request, response, (ThrowingAction) context.action, redirectSource);
        RenderResult wrapper = new RenderResult(this, redirectAction, ResponseType.REDIRECT);
        return wrapper;
    }

    /**
     *
     * @param ctx
     * @throws Exception
     */
    private RenderResult createInvalidResult(final ActionContext ctx) throws Exception {

        // tem TemplateTemplate associado ?
        if (!StringUtils.isBlank(ctx.invalidTemplateName())) {
            try {
                // Any failure while building this page, including one from newRenderModel, becomes
                // a single RuntimeException naming the template.
                VelocityTemplate template = this.newRenderModel(ctx.invalidTemplateName());
                template.putValue("action", ctx.action);
                template.putValue("invalid", ctx.invalidResult);
                template.putValue("request", new ServletRequestAdapter(request));
                return new RenderResult(this, template);
            }
            catch(Exception e) {
                throw new RuntimeException("A action '" + ctx.name + "' retornou um InvalidRequest mas não foi possível construir "
                                           + "a página de resultado especificada através de @InvalidResult: " + ctx.invalidTemplateName(), e);
            }
        }
        // tem URL associada ?
        else if (!StringUtils.isBlank(ctx.invalidRedirectName())) {
            // seleccionar um numero random para a instancia que esta a ser usada
            final int randInt = RandomUtils.nextIntInRange(0, 10000);
            // The invalid result is kept in the session under the key as a decimal string, for
            // example "4711". The redirect carries m=4711, so the next request's selectRenderer
            // reads it back as the message.
            request.getSession().setAttribute(String.valueOf(randInt), ctx.invalidResult);
            final int key = randInt;

            ParameterSource invalidSource = new ParameterSource() {
                private ActionContext ctx2 = ctx;
                @Override
                public final String getName() {
                    return ctx2.invalidRedirectName();
                }
                @Override
                public final Map getParameters() {
                    // Builds a new map on each call, holding only the key.
                    Map map = new HashMap();
                    map.put("m", String.valueOf(key));
                    return map;
                }
                @Override
                public final ResponseType getResponseType() {
                    return ResponseType.REDIRECT;
                }
            };

            // This redirect is built without an action.
            AbstractAction renderer = new RedirectAction(request, response, null, invalidSource);
            RenderResult wrapper = new RenderResult(this, renderer, ResponseType.REDIRECT);
            return wrapper;
        }
        // tem Result associado ?
        else {
            try {
                String invalidClassName = ctx.invalidResultClassName();
                Class resultProviderClass;
                Provider2 invalidResult;

                resultProviderClass = ClassCache.loadClass(loader, invalidClassName);
                // Class.newInstance needs a public no-argument constructor on the invalid result
                // class.
                invalidResult = (Provider2) resultProviderClass.newInstance();
                ResponseType responseType = invalidResult.getResponseType();

                // Only a redirecting result stores the invalid result in the session.
                if (responseType.equals(ResponseType.REDIRECT)) {
                    storeMessageInSession(ctx, invalidResult);
                }

                Class rendererClass = responseType.rendererClass;
                AbstractAction renderer;
                Constructor actionConstructor2;
                Object[] acsInitArgs2;
                // HTML, XML and JSON renderers take a fifth VelocityTemplate argument, passed as
                // null, and the others take four. The renderer class must declare a public
                // constructor with exactly these parameter types, the fourth being providerType,
                // or getConstructor throws NoSuchMethodException, which propagates.
                if (responseType.equals(ResponseType.HTML) || responseType.equals(ResponseType.XML) || responseType.equals(ResponseType.JSON)) {

                    responseType.equals(ResponseType.HTML);
                    VelocityTemplate renderModel = null; // the renderer loads its result's own template
                    acsInitArgs2 = new Object[] {request, response, ctx.action, invalidResult, renderModel};
                    actionConstructor2 = rendererClass.getConstructor(new Class[] {HttpServletRequest.class, HttpServletResponse.class,
                        ThrowingAction.class, responseType.providerType, VelocityTemplate.class});
                }
                // Renderers Simples
                else {
                    acsInitArgs2 = new Object[] {request, response, ctx.action, invalidResult};
                    actionConstructor2 = rendererClass.getConstructor(new Class[] {HttpServletRequest.class, HttpServletResponse.class,
                        ThrowingAction.class, responseType.providerType});
                }

                renderer = (AbstractAction) actionConstructor2.newInstance(acsInitArgs2);
                return new RenderResult(this, renderer, responseType);
            }
            catch(ClassNotFoundException e) {
                throw new RuntimeException("Erro grave. Não foi encontrada para a action '" + ctx.name +
                                           "' nenhum velocity template com o nome '" + ctx.invalidTemplateName() +
                                           "' nem nenhuma result class com o nome '" + ctx.name + "InvalidResult" + "'.", e);
            }
        }
    }

    private void storeMessageInSession(final ActionContext ctx, Provider2 invalidProvider) {
        // The provider must also be a ParameterSource. The key reaches the redirect only if
        // getParameters returns the same mutable map on each call. Nothing is stored when the
        // context has no invalid result.
        ParameterSource source = (ParameterSource) invalidProvider;
        if (ctx.invalidResult != null) {
            int randInt = RandomUtils.nextIntInRange(0, 10000);
            request.getSession().setAttribute(String.valueOf(randInt), ctx.invalidResult);
            source.getParameters().put("m", randInt + "");
        }
    }

    /**
     * @param ctx
     * @param className
     * @throws Exception
     */
    private RenderResult createResultRenderer(final ActionContext ctx, String className) throws Exception {

        Class resultProviderClass;
        Provider2 result;

        // A ClassNotFoundException from this line is what sends createRenderer to the fallback
        // template.
        resultProviderClass = ClassCache.loadClass(loader, className);
        result = (Provider2) resultProviderClass.newInstance();
        ResponseType acContentType = result.getResponseType();
        Class acClass = acContentType.rendererClass;

        AbstractAction actionClass = buildResult(ctx, result, acContentType, acClass);

        RenderResult wrapper = new RenderResult(this, actionClass, acContentType);
        return wrapper;
    }

    /**
     * Picks the renderer constructor by response type. Template-based types take their template as
     * the fifth argument, none here, so that they load their result's own.
     */
    public final AbstractAction buildResult(ActionContext ctx, Provider2 result, ResponseType acContentType, Class acClass) throws Exception {
        AbstractAction actionClass;
        Constructor actionConstructor2;
        Object[] acsInitArgs2;

        // Renderers Elaborados
        if (acContentType.equals(ResponseType.HTML)) {
            VelocityTemplate renderModel = null; // the renderer loads its result's own template
            acsInitArgs2 = new Object[] {request, response, ctx.action, result, renderModel};
            actionConstructor2 = acClass.getConstructor(new Class[] {
                HttpServletRequest.class, HttpServletResponse.class, ThrowingAction.class, acContentType.providerType,
                VelocityTemplate.class
            });
        }
        else if (acContentType.equals(ResponseType.XML)) {
            VelocityTemplate renderModel = null; // the renderer loads its result's own template
            acsInitArgs2 = new Object[] {request, response, ctx.action, result, renderModel};
            actionConstructor2 = acClass.getConstructor(new Class[] {
                HttpServletRequest.class, HttpServletResponse.class, ThrowingAction.class, acContentType.providerType,
                VelocityTemplate.class
            });
        }
        else if (acContentType.equals(ResponseType.JSON)) {
            VelocityTemplate renderModel = null; // the renderer loads its result's own template
            acsInitArgs2 = new Object[] {request, response, ctx.action, result, renderModel};
            actionConstructor2 = acClass.getConstructor(new Class[] {
                HttpServletRequest.class, HttpServletResponse.class, ThrowingAction.class, acContentType.providerType,
                VelocityTemplate.class
            });
        }
        // Renderers Simples
        else {
            acsInitArgs2 = new Object[] {request, response, ctx.action, result};
            actionConstructor2 = acClass.getConstructor(new Class[] {
                HttpServletRequest.class, HttpServletResponse.class, ThrowingAction.class, acContentType.providerType
            });
        }
        // Constructor.newInstance wraps any exception thrown by the renderer's constructor in an
        // InvocationTargetException.
        actionClass = (AbstractAction) actionConstructor2.newInstance(acsInitArgs2);
        return actionClass;
    }

    /**
     * The template of that name. Each call must return a new template, because every page fills its own.
     */
    public abstract VelocityTemplate newRenderModel(String templateName) throws Exception;

    /**
     * Renderiza a action apenas com o template por omissao.
     *
     * @param ctx
     * @throws Exception
     */
    private RenderResult createFallbackRenderer(ActionContext ctx) throws Exception {
        final String templateName;

        templateName = ctx.templateName();
        // createRenderer turns a ConfigException2 thrown from here into its combined error
        // message.
        VelocityTemplate template = newRenderModel(templateName);
        template.putValue("action", ctx.action);
        template.putValue("request", new ServletRequestAdapter(request));
        // A template-backed result is always content-ready, so process either merges it into the
        // page or writes it directly.
        return new RenderResult(this, template);
    }
}
