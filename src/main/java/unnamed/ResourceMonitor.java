/*
 * Tracks the health of resources through one instance built by initialize. Initialization parses
 * lines of "action;resource" into two static maps. For each resource it then loads the class named
 * by swapping the resource's last five characters for "Interceptor", asks it for a resource name,
 * and links actions to those names. Statistics, availability and status queries look up a pool in
 * the resource manager and call helper classes, each built from a HashMap and invoked by
 * reflection. The maps, logger and properties are static and are replaced on each initialize,
 * which must run before any query.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * ResourceMonitor
 */

public final class ResourceMonitor {
    /** Instance */
    private static ResourceMonitor instance = null;

    private String applicationName;
    /**
     * Stays null when the instance is set up through initialize rather than initializeWithGroup.
     */
    private String applicationGroup;

    /** ResourceDispenser */
    public ResourceManager2 resourceDispenser;

    /** Depuracao */
    private static Logger2 logger;

    /** Para ordenar Actions por Resource do seu Pool*/
    private static HashMap actionsByResource;

    /** Para ordenar Resource por Action que lhe dá acesso */
    private static HashMap resourcesByAction;

    /**
     * Built by registerInterceptors. It maps each resource name reported by an interceptor to the
     * set of actions using that resource; the set is the same object held in actionsByResource.
     */
    private static HashMap resourceStatsByName;

    /**
     * Maps each action to the resource names reported by the interceptors of its resources; an
     * action listed only with ThrowingAction gets an empty set.
     */
    private static HashMap resourceNamesByAction;

    /** Ficehiro de configuracoes */
    private static PropertyFile parameters;

    private InputStream inputStream;

    /**
     * Initializer
     * @throws IOException
     */
    public static void initialize(String applicationName, InputStream inputStream, ResourceManager2 resourceDispenser,
            PropertyFile parameters, Logger2 logger) throws IOException {
        // Delegates with a null application group.
        initializeWithGroup(applicationName, null, inputStream, resourceDispenser, parameters,  logger);
    }

    /**
     * Initializer
     * @throws IOException
     */
    private static void initializeWithGroup(String applicationName, String applicationGroup, InputStream inputStream,
        ResourceManager2 resourceDispenser, PropertyFile parameters, Logger2 logger) throws IOException {
        // A name that StringUtils.isEmpty rejects fails here before any state changes, leaving an
        // earlier instance in place.
        if (StringUtils.isEmpty(applicationName)) {
            throw new RuntimeException("ResourceMonitor: " + "Nome da aplicação não está definido");
        }
        instance = new ResourceMonitor();
        instance.applicationName = applicationName;
        instance.applicationGroup = applicationGroup;
        instance.resourceDispenser = resourceDispenser;
        // Logging uses logger.copy() with "ResourceMonitor" pushed onto it; every later push in
        // this class is popped again in a finally block.
        ResourceMonitor.logger = logger.copy();
        ResourceMonitor.logger.pushContext("ResourceMonitor");
        // Both maps must exist empty before loadActionAwareFile fills them, and
        // registerInterceptors reads them afterwards, so this order is required.
        ResourceMonitor.actionsByResource = new HashMap();
        ResourceMonitor.resourcesByAction = new HashMap();

        ResourceMonitor.parameters = parameters;
        loadActionAwareFile(inputStream);
        registerInterceptors();
    }

    /**
     * Reads the whole stream into memory and parses it as lines of "action;resource", with the
     * first line taken as a header. Blank lines are skipped. Every other line needs at least two
     * tokens; a shorter line throws ArrayIndexOutOfBoundsException.
     */
    private static void loadActionAwareFile(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int no_bytes;
        // Copies the stream in 4096-byte chunks until read returns no positive count; the stream
        // is not closed here.
        while ((no_bytes = inputStream.read(buffer)) > 0) {
            baos.write(buffer, 0, no_bytes);
        }
        // The bytes are decoded with the platform default charset.
        String resourceString = baos.toString();
        // Removing carriage returns lets files with CRLF line endings split the same way as LF
        // ones.
        resourceString = resourceString.replace("\r", "");
        String[] lines = resourceString.split("\n");
        // skip header
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i];
            if (line.trim().length() == 0) {
                continue;
            }
             //pequeno parse
            String[] tokens = line.split(";");
            // tokens[0] is the action and tokens[1] the resource; any fields after the second are
            // ignored.
            if (resourcesByAction.containsKey(tokens[0])) {
                // A resource equal to ThrowingAction's class name is never recorded for the
                // action, yet the action still gets an entry, possibly an empty set.
                if (!tokens[1].equals(ThrowingAction.class.getName())) {
                    TreeSet resourcesAction = (TreeSet) resourcesByAction.get(tokens[0]);
                    resourcesAction.add(tokens[1]);
                }
            } else {
                TreeSet resourcesAction = new TreeSet();
                if (!tokens[1].equals(ThrowingAction.class.getName())) {
                    resourcesAction.add(tokens[1]);
                }
                resourcesByAction.put(tokens[0], resourcesAction);
            }
            // Reverse index from resource to actions. ThrowingAction lines never create an entry
            // here, and a new entry for the wildcard action starts empty instead of holding the
            // wildcard.
            if (actionsByResource.containsKey(tokens[1])) {
                TreeSet actionsResource = (TreeSet) actionsByResource.get(tokens[1]);
                actionsResource.add(tokens[0]);
            } else {
                if (!tokens[1].equals(ThrowingAction.class.getName())) {
                    TreeSet actionsResource = new TreeSet();
                    if (!tokens[0].equals(ActionNames.WILDCARD)) {
                        actionsResource.add(tokens[0]);
                    }
                    actionsByResource.put(tokens[1], actionsResource);
                }
            }

        }
    }

    /**
     * Fornece acesso ao RD da aplicação
     *
     * @return
     */
    public final ResourceManager2 getResourceDispenser() {
        return resourceDispenser;
    }

    private void setResourceDispenser(ResourceManager2 resourceDispenser) {
        this.resourceDispenser = resourceDispenser;
    }

    /** regista interceptors */
    private static void registerInterceptors() {
        // Both output maps are rebuilt on every call, so interceptors are resolved again on each
        // initialize.
        resourceStatsByName = new HashMap();

        resourceNamesByAction = new HashMap();

        TreeSet notImplemented = new TreeSet();
        Iterator names = resourcesByAction.keySet().iterator();
        while (names.hasNext()) {
            String actionAwareIntf = (String) names.next();
            TreeSet resources = (TreeSet) resourcesByAction.get(actionAwareIntf);
            // Actions with no recorded resources still appear, with an empty set, so
            // getActionStatus recognises them.
            if (resources.size() == 0) {
                resourceNamesByAction.put(actionAwareIntf, new TreeSet());
                continue;

            }

            Iterator resourceNames = resources.iterator();
            while (resourceNames.hasNext()) {
                String action = (String) resourceNames.next();
                // Drops the last five characters, the length of "Aware", and appends
                // "Interceptor": "app.PoolAware" becomes "app.PoolInterceptor". A name shorter
                // than five characters throws, and the exception is logged below.
                String interceptorName = action.substring(0, action.length() - "Aware".length()) + "Interceptor";
                try {
                    try {
                        //chama cada interceptor
                        Class interceptorClass = Reflections.loadClass(interceptorName);
                        // The interceptor needs an accessible no-argument constructor, and
                        // getResourceName is looked up with no parameters.
                        Object interceptorInstance = interceptorClass.newInstance();
                        Method method = interceptorClass.getMethod("getResourceName", null);
                        String resourceName = (String) method.invoke(interceptorInstance, null);
                        resourceStatsByName.put(resourceName, actionsByResource.get(action));
                        // Each action using this resource gains the interceptor's resource name in
                        // its own set, which is created on first use.
                        Iterator actements = ((TreeSet) actionsByResource.get(action)).iterator();
                        while (actements.hasNext()) {
                            String actement = (String) actements.next();
                            if (resourceNamesByAction.containsKey(actement)) {
                                TreeSet actementResources = (TreeSet) resourceNamesByAction.get(actement);
                                actementResources.add(resourceName);
                            } else {
                                TreeSet actementResources = new TreeSet();
                                actementResources.add(resourceName);
                                resourceNamesByAction.put(actement, actementResources);
                            }

                        }
                    } catch (NoSuchMethodException e) {
                        // A missing getResourceName only records the interceptor name; the
                        // remaining resources are still processed.
                        notImplemented.add(interceptorName);
                    }
                } catch (Error e) {
                    // Any other failure, including Errors such as a class that cannot be loaded,
                    // is logged at debug level and skips just this resource.
                    logger.debug("Erro na leitura do ficheiro action-aware: ", e);
                } catch (Exception e) {
                    logger.debug("Erro na leitura do ficheiro action-aware: ", e);
                }
            }
        }
        // Interceptors lacking getResourceName are traced in sorted order, since notImplemented is
        // a TreeSet.
        logger.trace((Object) "Interceptors sem resourceName:");
        {
            for (Iterator iter = notImplemented.iterator(); iter.hasNext();) {
                logger.trace(iter.next());
            }
        }

    }

    /**
     * Obtencao de estatisticas de um pool
     *
     * @param resourceName
     * @return
     */
    public final HashMap getResourceStats(String resourceName) {
        // The pushed context is popped in the finally block on every return path.
        logger.pushContext("ResourceStats");
        ResourceDispenser pool;
        try {
            try {
                // A ConfigException3 from the lookup means no pool is available, and the method
                // returns null.
                pool = resourceDispenser.getDispenser(resourceName);
            } catch (ConfigException3 e) {
                logger.debug((Object) "ResourceDispenser não iniciado");
                pool = null;
                return null;
            }
            // A configured "statsClass" takes precedence over the pool's own statistics.
            String statsClassName = getResourceProperty(resourceName, "statsClass");
            if (statsClassName != null) {
                try {
                    Class statsClass = Class.forName(statsClassName);
                    HashMap parameters = new HashMap();
                    parameters.put("resourceName", resourceName);
                    parameters.put("parameters", ResourceMonitor.parameters);
                    parameters.put("logger", logger);
                    // The class needs a public constructor taking a HashMap and a no-argument
                    // getStatistics returning a HashMap.
                    Object statsObject = statsClass.getConstructor(HashMap.class).newInstance(parameters);
                    Method method = statsObject.getClass().getMethod("getStatistics");
                    HashMap hash = (HashMap) method.invoke(statsObject);
                    return hash;
                } catch (NoSuchMethodException e) {
                    logger.debug("statsClass sem método de estatisticas", e);
                    return null;
                }
            } else {
                try {
                    // The pool must expose getStats; its result is wrapped by ResourceStatsMap.
                    Method method = pool.getClass().getMethod("getStats");
                    DispenserStats bava = (DispenserStats) method.invoke(pool);
                    String statsClassNamePool = ResourceStatsMap.class.getName();
                    Class statsClassObject = Class.forName(statsClassNamePool);
                    HashMap aux = new HashMap();                    
                    aux.put("resourceName", resourceName);
                    aux.put("parameters", ResourceMonitor.parameters);                    
                    aux.put("logger", logger);
                    // Besides the three entries passed on the statsClass path, ResourceStatsMap
                    // also receives the pool's stats under "ResourceStats".
                    aux.put("ResourceStats", bava);                    
                    Object statsObject = statsClassObject.getConstructor(HashMap.class).newInstance(aux);
                    Method method2 = statsObject.getClass().getMethod("getStatistics");
                    HashMap hash = (HashMap) method2.invoke(statsObject);
                    return hash;
                } catch (NoSuchMethodException e) {
                    logger.debug("ResourceDispenser sem módulo de estatisticas", e);
                    return null;
                }
            }
        } catch (Exception e) {
            // Any other exception, such as a failing constructor or invoked method, is logged here
            // and falls through to the null return.
            logger.debug("Erro na obtenção de estatisticas", e);
        } finally {
            logger.popContext();
        }
        return null;
    }

    /**
     * Devolve instância
     *
     * @return
     */
    public static ResourceMonitor getInstance() {
        // Null until initialize has run.
        return instance;
    }

    /**
     * @return
     */
    public final TreeSet getDispenserResourceNames() {
        TreeSet dispenserNames = new TreeSet();
        // Copied into a TreeSet so the names come back sorted, and changes to the result leave the
        // manager's collection alone.
        dispenserNames.addAll(resourceDispenser.getDispenserNames());
        return dispenserNames;
    }

    /**
     * Medição da latência de um pool
     * @return
     */
    public final Long getResourceAvailability(String resourceName) {
        // Each outcome maps to a status constant: STATUS_UNKNOWN when the pool lookup fails,
        // STATUS_TIMEOUT when no "availabilityClass" is configured, STATUS_CANCELLED when that
        // class lacks measureResponseTime or anything else throws. Otherwise the measured Long is
        // returned.
        logger.pushContext("ResourceAvailability");
        ResourceDispenser pool;
        try {
            try {
                pool = resourceDispenser.getDispenser(resourceName);
            } catch (ConfigException3 e) {
                logger.debug((Object) "ResourceDispenser não iniciado");
                pool = null;
                return ResourceAvailabilityCheck.STATUS_UNKNOWN;
            }
            String availabilityClassName = getResourceProperty(resourceName, "availabilityClass");
            if (availabilityClassName == null) {
                return ResourceAvailabilityCheck.STATUS_TIMEOUT;
            }
            try {
                Class availabilityClass = Class.forName(availabilityClassName);
                HashMap parameters = new HashMap();
                parameters.put("resourceName", resourceName);
                parameters.put("parameters", ResourceMonitor.parameters);
                parameters.put("resourceDispenser", pool);
                parameters.put("logger", logger);
                // The availability class receives the pool itself under "resourceDispenser", and
                // its measureResponseTime must return a Long.
                Object availabilityObject = availabilityClass.getConstructor(HashMap.class).newInstance(parameters);
                Method method = availabilityObject.getClass().getMethod("measureResponseTime");
                Long hash = (Long) method.invoke(availabilityObject);
                return hash;
            } catch (NoSuchMethodException e) {
                logger.debug((Object) ("Nao foi possivel testar o resource devido a falta do metodo getAvailability:"+ e.getMessage()));
                return ResourceAvailabilityCheck.STATUS_CANCELLED;
            } 
        } catch (Exception e) {
            logger.debug("Erro na obtenção da disponibilidade", e);
            return ResourceAvailabilityCheck.STATUS_CANCELLED;
        } finally {
            logger.popContext();
        }
    }

    /**
     * Mapeamento dos resources para as action
     * @return
     */
    public static HashMap getResourceActions() {
        // Returns the map itself, from interceptor resource name to the actions using that
        // resource.
        return resourceStatsByName;
    }

    /**
     * Mapeamento das actions - resources
     * @return
     */
    public static HashMap getActionResources() {
        // Returns the map itself, from action to resource names.
        return resourceNamesByAction;
    }

    private Integer getStatusLevel(String name) {
        // Passing null stats and availability makes getResourceStatus fetch both afresh.
        return getResourceStatus(name, null, null);
    }

    private Integer getAggregateStatus(String name) {
        // Without a cache, each resource's status is computed anew on every call.
        return getActionStatus(name, (HashMap) null);
    }

    /**
     * Estado de uma Action
     * @param name
     * @param resourceStatusCache
     * @return
     */
    public final Integer getActionStatus(String name, HashMap resourceStatusCache) {
        // An unknown action name gives null rather than a status.
        if (!resourceNamesByAction.containsKey(name)) {
            return null;
        }
        TreeSet resourceNames = (TreeSet) resourceNamesByAction.get(name);
        int aggregateStatus = -1;
        // An action with no resources counts as STAT_ONE without touching any pool.
        if (resourceNames.size() == 0) {
            return SystemStats.STAT_ONE;
        }
        
        Iterator resources = resourceNames.iterator();
        while (resources.hasNext()) {
            Object resource = resources.next();
            Integer resourceStatusLevel;
            // With a cache, a resource is evaluated at most once across calls sharing it. A null
            // level is cached too, and containsKey then keeps it from being recomputed.
            if (resourceStatusCache == null) {
                resourceStatusLevel = getStatusLevel((String) resource);
            } else if (resourceStatusCache.containsKey(resource)) {
                resourceStatusLevel = (Integer) resourceStatusCache.get(resource);
            } else {
                resourceStatusLevel = getStatusLevel((String) resource);
                resourceStatusCache.put(resource, resourceStatusLevel);
            }
            // Keeps the highest level seen; levels 2, null and 5 give 5. Null levels are ignored,
            // and a level of -1 or less never raises the result.
            if ((resourceStatusLevel != null) && (aggregateStatus < resourceStatusLevel.intValue())) {
                aggregateStatus = resourceStatusLevel.intValue();
            }
        }
        // When no resource yields a usable level, the result is STAT_NINETY_EIGHT.
        if (aggregateStatus == -1) {
            return SystemStats.STAT_NINETY_EIGHT;
        }
        return aggregateStatus;
    }

    /**
     * @return
     */
    public static TreeSet getAllResourceNames() {
        // A sorted copy, so callers cannot change the map's keys through it.
        return new TreeSet(resourceStatsByName.keySet());
    }

    /**
     * @return
     */
    public static TreeSet getAllActionNames() {
        // A sorted copy of the action names.
        return new TreeSet(resourceNamesByAction.keySet());
    }

    /**
     * Estado do recurso
     * @param resourceName
     * @param resourceStats
     * @param resourceAvailability
     * @return
     */
    public final Integer getResourceStatus(String resourceName, HashMap resourceStats, Long resourceAvailability) {
        
        // Nested pushes by getResourceStats and getResourceAvailability are each popped before
        // they return, so the context stack stays balanced.
        logger.pushContext("ResourceStatus");
        ResourceDispenser pool;
        try {
            try {
                pool = resourceDispenser.getDispenser(resourceName);
            } catch (ConfigException3 e) {
                logger.debug((Object) "ResourceDispenser não iniciado");
                pool = null;
                // A pool that cannot be looked up gives STAT_NINETY_NINE, while every other
                // failure below gives STAT_NINETY_EIGHT.
                return SystemStats.STAT_NINETY_NINE;
            }
            // The "statusClass" property is optional, and LevelCalculator is used when it is
            // absent.
            String availabilityClassName = getResourceProperty(resourceName, "statusClass");
            if (availabilityClassName == null) {
                availabilityClassName = LevelCalculator.class.getName();
            }
            try {
                // The status class is loaded before any statistics are fetched, so an unknown
                // class name ends with STAT_NINETY_EIGHT without measuring anything.
                Class statusClass = Class.forName(availabilityClassName);
                // Only missing arguments are fetched, so a caller already holding stats or
                // availability avoids measuring twice.
                if (resourceStats == null) {
                    resourceStats = getResourceStats(resourceName);
                }
                if (resourceAvailability == null) {
                    resourceAvailability = getResourceAvailability(resourceName);
                }
                // Missing statistics stop the calculation, but a null availability is still passed
                // on as is.
                if (resourceStats == null) {
                    logger.debug((Object) "A obtenção das estatisticas retornou null.");
                    return SystemStats.STAT_NINETY_EIGHT;
                }
                HashMap parameters = new HashMap();
                parameters.put("stats", resourceStats);
                parameters.put("availability", resourceAvailability);

                // The status class needs a public HashMap constructor and a getStatCount returning
                // an Integer, which becomes the result.
                Object statusObject = statusClass.getConstructor(HashMap.class).newInstance(parameters);
                Method method = statusObject.getClass().getMethod("getStatCount");
                Integer hash = (Integer) method.invoke(statusObject);
                return hash;

            } catch (NoSuchMethodException e) {
                logger.debug((Object) ("Nao foi possivel testar o resource devido a falta do metodo getResourceStatus: "+ e.getMessage()));
                return SystemStats.STAT_NINETY_EIGHT;
            }            
        } catch (Exception e) {
            logger.debug("Erro na obtenção do estado", e);
            return SystemStats.STAT_NINETY_EIGHT;
        } finally {
            logger.popContext();
        }
    }

    /**
     * Descrição de um pool
     *
     * @param poolName
     * @return
     */
    public final String getResourceDescription(String poolName) {
        // Returns the configured description, or null when "description" is not listed for the
        // pool.
        if (getResourceProperty(poolName, "description") != null) {
            return getResourceProperty(poolName, "description");
        }

        return null;
    }

    /**
     * @param resource
     * @return
     */
    private static String getResourceProperty(String resource, String property) {
        // A property counts only when listed in "resource.<name>.properties". For resource "db"
        // and property "statusClass", that list must contain "statusClass", and the value is read
        // from "resource.db.statusClass".
        Vector properties = parameters.getVector("resource." + resource + ".properties");
        if (properties == null)
            return null;
        //se a propriedade existe
        if (!properties.contains(property))
            return null;
        return parameters.getString("resource." + resource + "." + property);
    }

    /**
     * 
     * @return
     */
    public final String getApplicationGroup() {
        return this.applicationGroup;
    }

    /**
     * 
     * @return
     */
    public final String getApplicationName() {
        return this.applicationName;
    }
}
