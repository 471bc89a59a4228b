package unnamed;

/**
 * Acquires a cached resource for each request and releases it on error. The subclass supplies the
 * key and the TTL.
 */
public abstract class CachedWsHandler implements ProcessListener {
   /**
    * Aquired resource from {@link CachedWsHandler#cacheManager}
    */
   private Resource lastResult = null;
   
   /**
    * Manager from which resources are acquired and
    * to which they are released
    */
   private ResourceManager2 cacheManager;
   
   /**
    * Timer to measure resource acquisition time
    */
   private Stopwatch timer = new Stopwatch();
   private boolean started = false;
   
   public CachedWsHandler(ResourceManager2 cacheManager) {
      this.cacheManager = cacheManager;
   }
   
   @Override
   public final void handle(ServletRequestAdapter request, 
                            ActionContext context) throws ConfigException3 {
      Logger2 logger = context.logger.copy();
      logger.trace((Object) "REQUEST WS: ");
      logger.trace(request);
      logger.trace((Object) "REQUEST WS ENDED");
      
      logger.warn2("Tentando obter acesso ao resource do webservice...");
      this.timer.start();
      String key = getCacheKey();
      long ttl = getTtl();
      // If acquire throws, started stays false, so handleError pops no context.
      lastResult = cacheManager.acquire(key, ttl);
      logger.pushContext(key + "|" + lastResult.getSessionId());
      // Context is pushed onto both the copy and the shared logger. handleError pops only the
      // shared one.
      context.logger.pushContext(key + "|" + lastResult.getSessionId());
      started = true;
      timer.stop();
   }
   
   @Override
   public final void handleError(ServletRequestAdapter request, 
                               ActionContext context, 
                               Exception e) {
      if (started) {
         context.logger.popContext();
      }
      if (lastResult != null) {
         // Calls getCacheKey() again, so the key must not change between handle and handleError.
         cacheManager.returnResource(getCacheKey(), lastResult);  
      }
      lastResult = null;
      started = false;
   }
   
   /**
    * The key under which the resource is acquired and released
    */
   public abstract String getCacheKey();
   
   /**
    * The time to live passed when acquiring the resource
    */
   public abstract long getTtl();
}
