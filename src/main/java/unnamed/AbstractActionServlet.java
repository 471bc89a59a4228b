package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base servlet that resolves the single action mapped to a request path, runs it through a freshly
 * created dispatcher, then hands the outcome to the subclass's result stage.
 */
public abstract class AbstractActionServlet extends HttpServlet
{
    private static final long serialVersionUID = 5782337017814526699L;
    public ClassLoader classLoader;
    public Logger2 log;
    public boolean debugMode;
    public StatsRegistry monitor;
    public boolean monitoring;
    public boolean caching;
    public Class actionClass;
    public List interceptors;

    /**
     * Create a component for servlet processing
     * 
     * @param classLoader classes loader
     * @param log log
     * @param debugMode debug mode
     * @param acClass the dispatcher class to instantiate for each request
     * @param interceptors interceptors passed to the result reporter
     */
    public AbstractActionServlet(
        ClassLoader classLoader,
        Logger2 log,
        boolean debugMode,
        Class acClass,
        List interceptors)
    {
        this.classLoader = classLoader;
        this.log = log;
        this.debugMode = debugMode;
        this.actionClass = acClass;
        this.interceptors = interceptors;
        this.monitor = new StatsRegistry();
        this.monitoring = false;
        this.caching = false;
    }

    public final void initialize(ServletConfig config) throws ServletException
    {
        super.init(config);
    }
    
    public final void service(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
    {
        doService(request, response);
    }

    /**
     * Exactly one action must be mapped to the path; none or several raise an exception that is
     * caught below and routed to the result stage rather than propagated.
     */
    public final void doService(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
    {
            String path = getActionPath(request);
            ActionContext action = null;

            ServletRequestAdapter requestAdapter = new ServletRequestAdapter(request);
            List l = null, chainList = null;
            RequestParamResolver.setRequest(request);

            try
            {
                l = ActionMapper.getMapper(classLoader).getActionClasses(path);

                if (l == null)
                    throw new RuntimeException("There is no mapping for " + path + ". " +
                        "You can define this mapping in <module>.mappings.");
                if (l.size() > 1)
                    throw new RuntimeException("There are multiple Action mappings for " + path + ". " +
                        "You can define only one Action for this mapping in <module>.mappings.");
                
                // Safe to take the first element only because the size checks above guarantee
                // exactly one mapping.
                action = (ActionContext) l.get(0);

                // Monitoring starts before parameter checks so that the finally block always has a
                // registration to remove, even when a special parameter is rejected.
                if (monitoring) startMonitoring(action, requestAdapter);

                // All three checks run before branching, so a misused special parameter fails the
                // request even if another branch would have been taken.
                boolean form = hasFormParameter(request, l);
                boolean test = hasTestParameter(request, l);
                boolean doc  = hasDocParameter(request, l);
                
                // The form flag wins over doc; with both present only the form page is written and
                // the action never executes.
                if (form) {
                    new FormPageBuilder();
                    FormPageBuilder.writeForm((ActionContext) l.get(0), request, response);
                } else if (doc) {
                    new DocumentationRenderer();
                    DocumentationRenderer.render(log, (ActionContext) l.get(0), request, response);
                } else {

                    List actionList = new ArrayList();
                    actionList.addAll(getInterceptors());
                    List chain = getActionChain(action, request);

                    // A new dispatcher instance per request keeps per-request state out of the
                    // shared servlet.
                    ActionDispatcher dispatcher = (ActionDispatcher) actionClass.newInstance();
                    dispatcher.execute(
                        log,
                        requestAdapter,
                        action,
                        actionList,
                        chain);

                    // Only actions with a form page, validation, security or lock are passed on
                    // when building the package path; others pass null.
                    ActionContext secondaryAction = (action.formPage != null || action.isValidated()
                            || action.isSecured() || action.isLocked())? action: null;

                    chainList = ActionMapper.getMapper(classLoader).buildPackagePath(path, secondaryAction);

                    // Each action on the package path runs with the global interceptors plus its
                    // own, always ending with a result reporter.
                    for (Iterator it = chainList.iterator(); it.hasNext();) {
                        ActionContext contextAction = (ActionContext) it.next();
                        List chainListGlobal = getInterceptors();
                        List chainListLocal = ActionDispatcher.createInterceptors(contextAction);
                        chainListLocal.add(new ResultReporter(false, interceptors));

                        dispatcher.execute(log, requestAdapter, contextAction, chainListGlobal, chainListLocal);
                    }

                    // To check if the user has created a cookie and
                    // wants to send it back to the client
                    Cookie cookie = (Cookie) request.getAttribute("cookie");
                    if (cookie != null) response.addCookie(cookie);

                    Stage stage = getResultHandler(request, response, l, chainList);

                    // An error page takes precedence unless the action already redirected; debug
                    // mode stops the stage instead of disposing it.
                    if (action.errorPage != null && !action.redirect) {
                        if (debugMode) {
                            stage.stop();
                        } else {
                            stage.dispose();
                        }
                    } else if (action.formPage != null) {
                        // With the test parameter the page is rendered directly instead of through
                        // the result stage.
                        if (!test) {
                            stage.start();
                        } else {
                            new PageRenderer();
                            PageRenderer.renderWithForm(action, request, response);
                        }
                    } else {
                        if (!test) {
                            stage.init();
                        } else {
                            new PageRenderer();
                            PageRenderer.render(action, request, response);
                        }
                    }
                }
            } catch (Exception e) {
                try {
                    // Wrapped exceptions skip logging here.
                    if (!(e instanceof WrappedException))
                        log.debug("Exception in controller: " + request.getRequestURI() + " - " + e.getMessage(), e);

                    Stage stage = getResultHandler(request, response, l, chainList);

                    if (debugMode) {
                        stage.stop();
                    } else {
                        stage.dispose();
                    }
                } catch (Exception ex) {
                    // Logs the original exception, not the one raised during handling.
                    log.debug("Exception during exception handling: " + request.getRequestURI()
                        + " - " + e.getMessage(), e);
                    throw new ServletException(e);
                }
            } finally {
                RequestParamResolver.setRequest(null);
                if (monitoring) stopMonitoring(action);
                if (caching) recordAction(action);
            }
    }

    /**
     * Registers the given action in the transaction monitor.
     * 
     * @param action the action
     */
    private void startMonitoring(ActionContext action, ServletRequestAdapter requestAdapter)
    {
        try
        {
            // The handle is kept on the action so stopMonitoring can unregister the same entry.
            action.trxHandle =
                TrxRegistry.getInstance().register(
                    action.namespace,
                    action.name,
                    getPrefix(),
                    Thread.currentThread());

            action.logger.trace((Object) (action.name + " put on trxmonitor"));
        }
        catch (Exception e)
        {
            action.logger.fine2("Could not start monitoring of action: " + action.name, e);
        }
    }

    /**
     * The result stage for the request's actions (none when the path has no mapping) and the actions
     * of its package path (none when the request failed before they were found).
     */
    public abstract Stage getResultHandler(HttpServletRequest request, HttpServletResponse response, List actions, List pendingActions);
    
    /**
     * @param request the request
     * @param action the action
     * @return an ArrayList of ActionContext to be executed
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    public final List getActionChain(ActionContext action, HttpServletRequest request)
    throws InstantiationException, IllegalAccessException
    {
        ArrayList actions = new ArrayList();

        // add the interceptors of the action
        actions.addAll(ActionDispatcher.createInterceptors(action));

        // add the global actions
        actions.addAll(getGlobalActions());

        return actions;
    }
    
    public abstract List getInterceptors();
    
    public abstract String getPrefix();
    
    /**
     * Stops monitoring of the action.
     * 
     * @param action the monitored action, may be <code>null</code>.
     */
    private static void stopMonitoring(ActionContext action)
    {
        if (action == null) return;

        try
        {
            // Only ApplicationException is caught here; other failures propagate out of the
            // finally block.
            boolean removed = TrxRegistry.getInstance().unregister(action.trxHandle);
            if (removed)
            {
                action.logger.trace((Object) (action.name + " removed from trxmonitor"));
            }
        }
        catch (ApplicationException ex)
        {
            action.logger.fine2(
                "Erro ao retirar a Action: " + action.name + " do TrxMonitor",
                ex);
        }
    }

    public abstract List getGlobalActions();
    
    /**
     * Records the action on the statistics table. 
     * 
     * @param action  the ActionContext object, may be <code>null</code>.
     */
    private void recordAction(ActionContext action)
    {
        if (action == null) return;

        monitor.report(action.getModule(), action.namespace, action.isVerbose());
    }

    /**
     * Sets the current monitor interval.
     * @param monitorLevel the monitor interval
     */
    public final void setMonitorLevel(int monitorLevel)
    {
        // The interval field is written directly; no range check is made.
        monitor.interval = monitorLevel;
    }
    
    /**
     * Sets the registration of the action execution time.
     */
    public final void setCaching(boolean caching)
    {
        this.caching = caching;
    }
    
    /**
     * Sets the monitoring state of the system.
     * @param monitoring the current state of the monitoring
     */
    public final void setMonitoring(boolean monitoring)
    {
        this.monitoring = monitoring;
    }
    
    /**
     * This method returns <code>true</code> if a field named <code>form</code> is passed in the request.
     * If there are more than one <code>ActionContext</code> objects in the mappings array,
     * then <code>RuntimeException</code> is thrown. If the <code>form</code> parameter is passed but it
     * is not empty, then the <code>RuntimeException</code> is thrown, indicating that this is a special
     * parameter that shall not be used.
     *
     * @param request the request
     * @param mappings the actions mapped to the request
     * @return whether a test form shall be generated
     */
    private static boolean hasFormParameter(HttpServletRequest request, List mappings){
        boolean form = false;

        // An empty value is the only accepted one; any other value is treated as misuse of the
        // reserved name.
        if(request.getParameter("form") != null)
        {
            if (!request.getParameter("form").equals("")){ 
                throw new RuntimeException("Warning! 'form' is a special parameter. It shouldn't be used by actions.");
            }
            if (mappings.size() > 1){
                throw new RuntimeException("Automatic test form generation only available for templates with one single action");	
            }
            // The action must be bean-aware, implementing RequestBeanHandler.
            if (!((ActionContext) mappings.get(0)).getInterfaces().contains(RequestBeanHandler.class.getName())){
                throw new RuntimeException("Automatic test form generation only available for actions that are BeanAware");
            }
            
            form = true;
        }
        return form;
    }

    /**
     * This method returns <code>true</code> if a field named <code>test</code> is passed in the request.
     * If there are more than one <code>ActionContext</code> objects in the mappings array,
     * then <code>RuntimeException</code> is thrown.
     *
     * @param request the request
     * @param mappings the actions mapped to the request
     * @return whether the test mode is requested
     */
    private static boolean hasTestParameter(HttpServletRequest request, List mappings){
        boolean test = false;

        // Unlike form, any value of test is accepted, including empty.
        if(request.getParameter("test") != null)
        {
            if (mappings.size() > 1){
                throw new RuntimeException("Automatic test form generation only available for templates with one single action");
            }
            if (!((ActionContext) mappings.get(0)).getInterfaces().contains(RequestBeanHandler.class.getName())){
                throw new RuntimeException("Automatic test form generation only available for actions that are BeanAware");
            }
            test = true;
        }

        return test;
    }

    /**
     * This method returns <code>true</code> if a field named <code>doc</code> is passed in the request.
     * If there are more than one <code>ActionContext</code> objects in the mappings array,
     * then <code>RuntimeException</code> is thrown. If the <code>doc</code> parameter is passed but it
     * is neither empty nor <code>withValidations</code>, then the <code>RuntimeException</code> is thrown,
     * indicating that this is a special parameter that shall not be used.
     *
     * @param request the request
     * @param mappings the actions mapped to the request
     * @return whether a document shall be generated
     */
    private static boolean hasDocParameter(HttpServletRequest request, List mappings){
        boolean doc = false;

        if(request.getParameter("doc") != null)
        {
            // Accepts only an empty value or withValidations.
            if (!StringUtils.isEmpty(request.getParameter("doc")) && !request.getParameter("doc").equals("withValidations")){
                throw new RuntimeException("Warning! 'doc' is a special parameter. It shouldn't be used by actions.");
            }
            if (mappings.size() > 1){
                throw new RuntimeException("Automatic document generation only available for templates with one single action");
            }
            if (!((ActionContext) mappings.get(0)).getInterfaces().contains(RequestBeanHandler.class.getName())){
                throw new RuntimeException("Automatic document generation only available for actions that are BeanAware");
            }
            doc = true;
        }

        return doc;
    }

    public static String getActionPath(HttpServletRequest request)
    {
        // replaceFirst treats the context path as a regular expression, and it strips the first
        // match found anywhere, not only a leading one.
        return request.getRequestURI().replaceFirst(request.getContextPath(), "");
    }

    public static void reset()
    {
        // empty
    }

}
