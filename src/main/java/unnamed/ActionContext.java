package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One run of an action mapped to a request: the action's class and instance, what its mapping says
 * about it, and what came of the run (a refused check, a failure, a redirect).
 */
public class ActionContext {

    /** The page named for a failed action when its mapping names none. */
    public static final String ERROR_PAGE = "error";

    public Class actionClass;
    /** The action instance, made by prepare. */
    public Object action;
    public String name;
    /** The mapping's package, e.g. "exemplo" for the mapping "exemplo.hello". */
    public String namespace;
    public Logger2 logger;

    /** What the run threw, kept for the interceptors' handleError. */
    public Exception exception;
    /** The check the action's apply refused the request with, or the coded failure of its run. */
    public Result invalidResult;
    /** A message shown with the page, e.g. one kept in the session across a redirect. */
    public Result message;
    public String detail;

    public boolean redirect;
    public String redirectName;
    public Map redirectParameters;

    public String title;
    public String formPage;
    public String errorPage;
    public String errorMessage;
    public Object trxHandle;

    /** Interceptor class names the mapping gives, and interceptor classes it leaves out. */
    public List interceptorNames = new ArrayList();
    public Class[] excludedClasses = new Class[0];
    public String invalidTemplate;
    public String invalidRedirect;
    public boolean validated;
    public boolean secured;
    public boolean locked;
    public boolean verbose;

    public long startTime;
    public long endTime;

    /** Time counters by resource name; a pooled connection's statements add their time to one. */
    public Map counters = new HashMap();

    public ActionContext(ClassLoader classLoader, Class actionClass) {
        this.actionClass = actionClass;
        // The simple name loses a trailing "Action": FooAction is named Foo.
        this.name = withoutSuffix(actionClass.getSimpleName());
    }

    public ActionContext(ClassLoader classLoader, String className) throws ClassNotFoundException {
        this(classLoader, ClassCache.loadClass(classLoader, className));
    }

    /** Makes the action instance and its log and starts the clock. */
    public void prepare() throws Exception {
        // The clock restarts on every prepare; endTime goes back to 0 so getElapsedMs counts up to
        // now until finish.
        startTime = System.currentTimeMillis();
        endTime = 0;
        // An action set beforehand is kept; otherwise the class needs an accessible no-argument
        // constructor, and newInstance rethrows whatever it throws.
        if (action == null) {
            action = actionClass.newInstance();
        }
        // The log is made and the action's name pushed only once per context.
        if (logger == null) {
            logger = Logger2.getDefault().copy();
            logger.pushContext(name);
        }
    }

    /** Stops the clock; a failed run names its error page and message. */
    public void finish() {
        endTime = System.currentTimeMillis();
        // Only a failed run gets an error message; an errorPage set by the mapping is kept over
        // ERROR_PAGE.
        if (exception != null) {
            errorMessage = exception.getMessage();
            if (errorPage == null) {
                errorPage = ERROR_PAGE;
            }
        }
    }

    public Object getAction() {
        return action;
    }

    public long getElapsedMs() {
        // Before finish, endTime is 0, so the time runs up to now.
        return (endTime != 0 ? endTime : System.currentTimeMillis()) - startTime;
    }

    public String getActionClassName() {
        return actionClass.getName();
    }

    public String getNamespace() {
        return namespace;
    }

    /** The first segment of the namespace. */
    public String getModule() {
        // With no mapping there is no module. "exemplo.sub" gives "exemplo"; a namespace with no
        // dot is its own module.
        if (namespace == null) return null;
        int dot = namespace.indexOf('.');
        return dot == -1 ? namespace : namespace.substring(0, dot);
    }

    public List getInterceptorNames() {
        return interceptorNames;
    }

    public Class[] getExcludedClasses() {
        return excludedClasses;
    }

    /** The names of the interfaces the action class and its superclasses implement. */
    public List getInterfaces() {
        List names = new ArrayList();
        // Superclasses are walked because getInterfaces lists only what a class declares itself;
        // an interface declared twice appears twice, and superinterfaces are not listed.
        for (Class c = actionClass; c != null; c = c.getSuperclass()) {
            Class[] interfaces = c.getInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                names.add(interfaces[i].getName());
            }
        }
        return names;
    }

    public boolean isValidated() {
        return validated;
    }

    public boolean isSecured() {
        return secured;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public String getDetail() {
        return detail;
    }

    /** The action unnamed.FooAction (or unnamed.Foo) is named Foo; its results are unnamed.FooResult and unnamed.FooInvalidResult. */
    public static String withoutSuffix(String className) {
        // Only a trailing "Action" is cut; any other name comes back as given.
        return className.endsWith("Action") ? className.substring(0, className.length() - "Action".length()) : className;
    }

    public String resultClassName() {
        // Built from the full name, so the result class sits in the action's package.
        return withoutSuffix(actionClass.getName()) + "Result";
    }

    public String invalidResultClassName() {
        return withoutSuffix(actionClass.getName()) + "InvalidResult";
    }

    /** The template that renders the action when it has no result class: unnamed/Foo.vm for unnamed.FooAction. */
    public String templateName() {
        return withoutSuffix(actionClass.getName()).replace('.', '/') + ".vm";
    }

    public String invalidTemplateName() {
        return invalidTemplate;
    }

    public String invalidRedirectName() {
        return invalidRedirect;
    }

    /** The run's counter for the resource name, made on first use. */
    public Counter getValue(String key) {
        // Later calls with the same key get the same counter, so times add up across statements.
        Counter counter = (Counter) counters.get(key);
        if (counter == null) {
            counter = new Counter();
            counters.put(key, counter);
        }
        return counter;
    }

    public String toString() {
        // "exemplo.hello" when a namespace is known, else just "hello".
        return (namespace != null ? namespace + "." : "") + name;
    }
}
