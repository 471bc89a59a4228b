package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Maps request paths to actions through an application's mappings (its &lt;module&gt;.mappings file).
 * The path /exemplo/hello is the mapping exemplo.hello; the settings read are:
 * <pre>
 * exemplo.hello = unnamed.Hello                  the action classes, comma separated
 * exemplo.hello.interceptors = unnamed.NoOpListener  listeners made for the action by class name
 * exemplo.hello.excluded = unnamed.ResultReporter    listener classes the action does not run
 * exemplo.hello.invalid.template / .invalid.redirect the page for a refused request
 * exemplo.hello.form = hello                     the action's form page: its result answers through the stage's start
 * exemplo.hello.title = Olá                      the title of the action's ?form page
 * exemplo.hello.page = page.vm                   the page layout; else the one of a package (exemplo.page)
 * exemplo.* = unnamed.Menu                       actions run for every path under a package
 * </pre>
 */
public class ActionMapper {

    /** The mapper of each application class loader. */
    public static final Map mappers = new HashMap();

    public ClassLoader classLoader;
    public PropertyFile parameters;

    public ActionMapper(ClassLoader classLoader, PropertyFile parameters) {
        this.classLoader = classLoader;
        this.parameters = parameters;
    }

    public static void register(ClassLoader appLoader, PropertyFile properties) {
        // Registering again for the same loader replaces the earlier mapper.
        synchronized (mappers) {
            mappers.put(appLoader, new ActionMapper(appLoader, properties));
        }
    }

    public static ActionMapper getMapper(ClassLoader loader) {
        ActionMapper mapper;
        // Only the lookup holds the lock; the mapper found is used outside it.
        synchronized (mappers) {
            mapper = (ActionMapper) mappers.get(loader);
        }
        if (mapper == null) {
            // An unregistered loader fails here instead of handing back a null mapper.
            throw new RuntimeException("No action mappings registered for " + loader);
        }
        return mapper;
    }

    /** "/exemplo/hello" gives "exemplo.hello". */
    public static String toMapping(String path) {
        // Only one leading and one trailing slash are cut: "/a/b/" gives "a.b", and "//a" gives
        // ".a".
        String mapping = path.startsWith("/") ? path.substring(1) : path;
        if (mapping.endsWith("/")) {
            mapping = mapping.substring(0, mapping.length() - 1);
        }
        return mapping.replace('/', '.');
    }

    /** The actions mapped to the path, or null when it has no mapping. */
    public List getActionClasses(String path) {
        return mapToClasses(toMapping(path));
    }

    public List mapToClasses(String mapping) {
        Vector names = parameters.getVector(mapping);
        // A missing key gives null, not an empty list, so callers can tell an unmapped path apart.
        if (names == null) {
            return null;
        }
        List contexts = new ArrayList(names.size());
        for (Iterator it = names.iterator(); it.hasNext();) {
            contexts.add(newContext(mapping, (String) it.next()));
        }
        return contexts;
    }

    /** The actions mapped to each package of the path (key "package.*"), outermost first. */
    public List buildPackagePath(String path, ActionContext action) {
        List contexts = new ArrayList();
        String mapping = toMapping(path);
        // Each dot closes a package prefix: "a.b.c" looks up "a.*", then "a.b.*". The full mapping
        // is never used as a package key.
        for (int dot = mapping.indexOf('.'); dot != -1; dot = mapping.indexOf('.', dot + 1)) {
            String key = mapping.substring(0, dot) + ".*";
            Vector names = parameters.getVector(key);
            for (int i = 0; names != null && i < names.size(); i++) {
                contexts.add(newContext(key, (String) names.get(i)));
            }
        }
        return contexts;
    }

    /** The page layout of the uri's mapping, or of its nearest package; null when none is named. */
    public String getTemplateName(String uri, ActionContext action) {
        String mapping = toMapping(uri);
        // Drops one segment per turn: "a.b.c" tries a.b.c.page, then a.b.page, then a.page. The
        // loop ends at the first setting found or after the key with no dot, so it always stops.
        for (String key = mapping; ; key = key.substring(0, key.lastIndexOf('.'))) {
            String page = parameters.getString(key + ".page");
            if (page != null || key.indexOf('.') == -1) {
                return page;
            }
        }
    }

    public ActionContext newContext(String mapping, String className) {
        ActionContext context;
        try {
            context = new ActionContext(classLoader, className);
        } catch (ClassNotFoundException e) {
            // A class named in the mappings but not found is a mapping error, reported with both
            // names.
            throw new RuntimeException("The mapping for " + mapping + " names " + className + " but there is no such class", e);
        }
        int dot = mapping.lastIndexOf('.');
        // All but the last segment: "exemplo.hello" gives "exemplo", and the package key
        // "exemplo.*" gives "exemplo" too.
        context.namespace = dot == -1 ? null : mapping.substring(0, dot);
        Vector interceptors = parameters.getVector(mapping + ".interceptors");
        if (interceptors != null) {
            context.interceptorNames.addAll(interceptors);
        }
        Vector excluded = parameters.getVector(mapping + ".excluded");
        if (excluded != null) {
            context.excludedClasses = new Class[excluded.size()];
            for (int i = 0; i < excluded.size(); i++) {
                // Each excluded name is resolved to a class while the context is built.
                context.excludedClasses[i] = Reflections.loadClass((String) excluded.get(i));
            }
        }
        context.invalidTemplate = parameters.getString(mapping + ".invalid.template");
        context.invalidRedirect = parameters.getString(mapping + ".invalid.redirect");
        context.formPage = parameters.getString(mapping + ".form");
        context.title = parameters.getString(mapping + ".title");
        return context;
    }
}
