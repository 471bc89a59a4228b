package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Resource Manager
 * provides access to shared "Resources" such as connection pools, sockets, text formatters etc
 * configured via a properities file
 * with the format: <pre>
 * resource name=classname,paramvalues...
 * </pre>
 * classname and parameter values are munged to the desired classes by the class itself
 */
public final class ResourceManager {
	/**
	 * Replaced by the logger passed to the init methods; until then the global instance is used.
	 */
	private static Logger2 logger = Logger2.getInstance();
	private static Hashtable dispensers;  // hashtable Stings as keys, ResourceDispensers as values
	
	private static String basePath;
	private static boolean initialized = false;


	/** class not designed to be instantiated - just load config and go */
	private ResourceManager(){
	}
	
	
		
	public static void initWithPath(final Logger2 logger, final String basePath) throws IOException {
		ResourceManager.logger = logger;
		ResourceManager.basePath = basePath;
		loadConfig();
	}


	
	public static void init2(final Logger2 logger) throws IOException {
		initWithPath(logger, ".");
	}
	
	
	private static void loadConfig() throws IOException {
		final Properties config = new Properties();
		String key = null;
		String className = null;
		Class clazz = null;
		ResourceDispenser dispenser = null;
		
		// Built fresh on every load, so a reload drops all previously configured dispensers
		// without stopping them.
		dispensers = new Hashtable();
          
		File configFile = null;
		
		try {
			configFile = new File(basePath, "ResourceManager.properties");
			final InputStream in = new BufferedInputStream(new FileInputStream(configFile));
			config.load(in);
			in.close();
		} catch (final IOException e) {
			// configFile can only be null if the File constructor itself failed, so the path is
			// logged whenever the file was at least named.
			if (configFile != null)
				logger.debug((Object) ("[ResourceManager] Error opening config file:" + configFile.getAbsolutePath()));
			// Rethrown as a new IOException holding only the original's text, so the cause chain
			// is lost.
			throw new IOException(e.toString());
		}
               
		final Enumeration enumeration = config.propertyNames();
		
		while (enumeration.hasMoreElements()) {
			final Settings2 settings;
			
			key = (String)enumeration.nextElement();
			// Each property line is "name=classname,params"; the "type" setting names the
			// dispenser class.
			settings = ConfigFactory.create(key, config.getProperty(key));
			
			try {
				// className is assigned inside the call so the catch blocks below can log it.
				clazz = Class.forName(className = (String)settings.get("type"));
				dispenser = (ResourceDispenser)clazz.newInstance();
				dispenser.name = key;
				
				ResourceDispenser.setLogger(logger);
				
				// get max number of threads waiting for resource
				dispenser.priority = settings.getInt("maxWaiters", -1);
       
				logger.warn((Object) ("[ResourceManager] initializing " + key + "..."));
				// A dispenser is registered only after load succeeds; class loading failures are
				// logged and the entry is skipped, while other exceptions from init propagate and
				// abort the load.
				dispenser.load(basePath);
				dispensers.put(key, dispenser);
               
			} catch (final ClassNotFoundException e) {
				logger.debug((Object) ("[ResourceManager] Error reading class " + className + " " + e));
                    
			} catch (final InstantiationException e) {
				logger.debug((Object) ("[ResourceManager] Error instantiating class " + className + " " + e));
                    
			} catch (final IllegalAccessException e) {
				logger.debug((Object) ("[ResourceManager] Error accessing class " + className + " " + e));
			}
		}
		// Set even if no dispenser loaded, so later lookups report "not found" instead of "not
		// initialized".
		initialized = true;
		logger.trace((Object) ("[ResourceManager] initialized " + dispensers));
	} //loadConfig

	
	private static void initFromConfig(
		final Logger2 logger,
		final PropertyFile config
	) throws IOException {
		ResourceManager.logger = logger;
		final Vector resources = config.getVector("resource.manager.use");
		
		// With no resources listed it returns early, leaving initialized and dispensers untouched.
		if(resources == null || resources.isEmpty()) {
			return;
		}
		
		ResourceManager.dispensers = new Hashtable();
		ResourceDispenser dispenser = null;

		for(int i = 0; i < resources.size(); i++){
			String resource =(String)resources.get(i);        
			// The per-resource setting falls back to the shared "resource.dispenser"; if both are
			// missing, className is null and Class.forName throws NullPointerException, which is
			// not caught here.
			final String className = config.getString("resource." + resource + ".dispenser", config.getString("resource.dispenser"));
			// Per-resource maxWaiters overrides the shared one, which defaults to -1.
			final int maxPriority = config.getInt("resource." + resource + ".maxWaiters", config.getInt("resource.maxWaiters", -1));
               
			try {
				final Class clazz;
				clazz = Class.forName(className);
				dispenser = (ResourceDispenser)clazz.newInstance();
				dispenser.name = resource;
				
				ResourceDispenser.setLogger(ResourceManager.logger);
        
				// get max number of threads waiting for resource
				dispenser.priority = maxPriority;
                    
				ResourceManager.logger.warn((Object) ("[ResourceManager] initializing " + resource + "..."));
				dispenser.load(config);
                    
				ResourceManager.dispensers.put(resource, dispenser);
               
			} catch (final ClassNotFoundException e) {
				ResourceManager.logger.debug((Object) ("[ResourceManager] Error reading class " + className + " " + e));
                    
			} catch (final InstantiationException e) {
				ResourceManager.logger.debug((Object) ("[ResourceManager] Error instantiating class " + className + " " + e));
                    
			} catch (final IllegalAccessException e) {
				ResourceManager.logger.debug((Object) ("[ResourceManager] Error accessing class " + className + " " + e));
			}
		} //for
            
		initialized = true;
		ResourceManager.logger.trace((Object) ("[ResourceManager] initialized " +ResourceManager.dispensers));
	} //initFromConfig
	
	
	/**
	 * check if specified resource dispenser has available resources
	 *
	 * @param resName resource dispenser name as configured
	 * @return true if the dispenser exists and has resources
	 */
	private static boolean isAvailable(final String resName) {	
		final ResourceDispenser dispenser = (ResourceDispenser)dispensers.get(resName);
		// A known dispenser with size 0 counts as unavailable, same as an unknown name.
		if (dispenser == null || dispenser.size() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * get an available instance of the specified resource.
	 *
	 * @param resName the resource name
	 * @return an instance of the requested resource
	 */
	private static Resource getResource(final String resName) throws ConfigException3 {
		return getDispenser(resName).acquire();
	}


	/**
	 * get an available instance of the specified resource with an expiration date in the future.
	 *
	 * @param resName the resource name
	 * @param age     future resource lifetime in miliseconds
	 * @return an instance of the requested resource
	 */
	public static Resource getResource(final String resName, final long age) throws ConfigException3 {
		return getDispenser(resName).acquire(age);
	}
    

	/**
	 * get an available instance of the specified resource with an expiration date in the future.
	 *
	 * @param resName the resource name
	 * @param age     future resource lifetime in miliseconds
	 * @param timeout maximum waiting time in ms.
	 * @return an instance of the requested resource
	 */
	private static Resource getResource(
		final String resName,
		final int timeout,
		final long age
	) throws ConfigException3 {
		return getDispenser(resName).acquire(timeout, age);
	}

	
	/**
	 * Get a ResourceDispenser given it's name
	 * NB. requires initialization
	 *
	 * @param name the requested service dispenser name as per config
	 * @return a dispenser of resources
	 */
	private static ResourceDispenser getDispenser(final String name) throws ConfigException3 {
		// Unchecked, because using the manager before init is a programming error rather than a
		// configuration one.
		if(!initialized) {
			throw new RuntimeException("ResourceManager not initialized! - call init(LogStream log) before use");

		}
		final ResourceDispenser dispenser = (ResourceDispenser)dispensers.get(name);
		if(dispenser == null) {
			// Unknown names are a checked configuration error.
			throw new ConfigException3("resourceDispenser " + name + " not found");
		}
		return dispenser;
	}

	
	/**
	 * release the specified resource
	 *
	 * @param resName  the resource dispencer name
	 * @param resource the resource to release
	 */
	public static void releaseResource(final String resName, final Resource resource) {
		
		//nothing to release for a null resource
		if (resource != null) {
			try {
				// A release to an unknown dispenser is only logged, so the resource is not
				// returned anywhere.
				getDispenser(resName).releaseResource(resource);
			} catch(final ConfigException3 d) {
				logger.fine2(d.getMessage());
			}
		}
	}

	
	


	
	private static void stopAll() {
		ResourceDispenser dispenser;
		// Looked up again by name through getDispenser, which throws RuntimeException if
		// initialized is still false.
		for(final Enumeration e = dispensers.keys(); e.hasMoreElements();) {
			final String name = (String)e.nextElement();
			try {
				dispenser = getDispenser(name);
				dispenser.stopAll();
			} catch(final ConfigException3 d) {
				logger.debug((Object) ("unable to stop ResourceDispenser " + name + ": "+d));
			}
		}
	}
}
