/*
 * Runs an action as a monitored transaction: doExecute starts a timer, passes the request through
 * optional checks (HTTP check, GET gate, policy, limit), then calls the subclass's checkRequest
 * and process and logs the elapsed time. The constructor copies static defaults, set through the
 * static setters, into each new instance. The statistics registry, slow threshold and tracking
 * flag stay shared by all instances. When tracking is on and a policy allows the request, the
 * transaction is registered in TrxRegistry and unregistered in the finally block. checkPermissions
 * runs the same checks without calling checkRequest or process.
 */
package unnamed;

import javax.faces.context.FacesContext;

/** Base class for actions that run as monitored transactions. */
public abstract class TrxAction extends EventInfo {

   // Customization Section

   public static final String defaultName = "TRX";
   /**
    * Width passed to StringUtils.fitToLength when the transaction name becomes the first logger
    * context.
    */
   public static final int nameLength = 6;
   /**
    * Initial slow threshold in milliseconds; a run whose elapsed time exceeds it gets a "too long"
    * logger context.
    */
   private static final long defaultSlowThreshold = 5000;
   public static final String OK_STATUS = "OK";

   /**
    * Shared by all instances; doExecute records the elapsed time under the transaction name and
    * value only after process returns.
    */
   public static StatsRegistry statistics = new StatsRegistry();

   /**
    * Static defaults are read only by the constructor, so changing one affects transactions built
    * afterwards, not existing ones.
    */
   private static Transaction defaultRule = null;
   private static Policy defaultPolicy = null;
   private static Fetchable defaultLimit = null;
   private static Checkable defaultGate = null;
   private static HttpCheck defaultHttpCheck = null;
   private static Labeled defaultHandler = null;
   /**
    * Shared switch: when false, nothing is registered in TrxRegistry and the finally blocks skip
    * unregistering.
    */
   private static boolean trackingEnabled = false;
   /**
    * Zero or a negative value turns off the "too long" marking; with the default 5000, a run of
    * 6200 ms gets it.
    */
   private static long slowThreshold = defaultSlowThreshold;

   public static void setDefaultHandler(Labeled defaultHandler) {
      TrxAction.defaultHandler = defaultHandler;
   }

   public static Labeled getDefaultHandler() {
      return defaultHandler;
   }

   public static void setDefaultPolicy(Policy policy) {
      defaultPolicy = policy;
   }

   public static void setDefaultGate(Checkable gate) {
      defaultGate = gate;
   }

   public static void setDefaultLimit(Fetchable limit) {
      defaultLimit = limit;
   }

   public static void setDefaultHttpCheck(HttpCheck httpCheck) {
      defaultHttpCheck = httpCheck;
   }

   public static void setDefaultRule(Transaction rule) {
      defaultRule = rule;
   }

   public static void setSlowThreshold(long millis) {
      slowThreshold = millis;
   }

   public static void setTrackingEnabled(boolean tracking) {
      trackingEnabled = tracking;
   }

   public static StatsRegistry getStatistics() {
      return statistics;
   }

   public TrxAction(String id) {
      this(defaultName, id);
   }

   /**
    * A null trxName falls back to defaultName. Each instance gets its own logger from copy(), with
    * the fitted name and then value pushed as its first two contexts.
    */
   public TrxAction(String trxName, String trxId) {
      super(trxId, true);
      timer = new Stopwatch();
      logger = Logger2.getInstance().copy();
      if (trxName != null) {
         this.trxName = trxName;
      } else {
         this.trxName = defaultName;
      }
      logger.pushContext(StringUtils.fitToLength(this.trxName, nameLength));
      logger.pushContext(value);
      // Snapshot of the static defaults at construction; the instance setters can replace them
      // afterwards.
      rule = defaultRule;
      policy = defaultPolicy;
      limit = defaultLimit;
      gate = defaultGate;
      httpCheck = defaultHttpCheck;
      handler = defaultHandler;
   }

   public final Policy getPolicy() {
      return policy;
   }

   public final void setPolicy(Policy policy) {
      this.policy = policy;
   }

   public final Checkable getGate() {
      return gate;
   }

   public final void setGate(Checkable gate) {
      this.gate = gate;
   }

   public final Fetchable getLimit() {
      return limit;
   }

   public final void setLimit(Fetchable limit) {
      this.limit = limit;
   }

   public final HttpCheck getHttpCheck() {
      return httpCheck;
   }

   public final void setHttpCheck(HttpCheck httpCheck) {
      this.httpCheck = httpCheck;
   }

   public final Transaction getRule() {
      return rule;
   }

   public final void setRule(Transaction rule) {
      this.rule = rule;
   }

   public final Labeled getHandler() {
      return handler;
   }

   public final void setHandler(Labeled handler) {
      this.handler = handler;
   }

   public final UserSession getScope() {
      return scope;
   }

   public Transaction rule;
   public Policy policy;
   public Fetchable limit;
   public Checkable gate;
   public HttpCheck httpCheck;
   public Labeled handler;
   // End Customization Section

   public String trxName = null;    // transaction name
   /**
    * Set from the session user at the start of each doExecute; checkPermissions leaves it
    * unchanged.
    */
   public UserSession scope;        // current user session
   /**
    * Started by the first doExecute or checkPermissions call unless already running, so a timer
    * started earlier keeps its start time.
    */
   public Stopwatch timer = null;   // for transaction tracking
   public Logger2 logger = null;    // for transaction logging
   /**
    * Read from the request parameter "step", with -1 as the default passed to getIntParam;
    * getStepName appends it to value.
    */
   public int step = -1;            // current step number

   public static final String REQUEST_URI = "REQUEST_URI";

   /**
    * Both entry points wrap the current FacesContext in a FacesMessageHandler, so they need a JSF
    * request on the current thread; executeDefault passes a NullResultProvider as the bean.
    */
   public final String executeDefault() throws Exception {
      return doExecute(new NullResultProvider(), new FacesMessageHandler(FacesContext.getCurrentInstance()));
   }

   public final String execute(Object obj) throws Exception {
      return doExecute(obj, new FacesMessageHandler(FacesContext.getCurrentInstance()));
   }

   /**
    * Checks run in a fixed order, and the first that fails returns its own outcome: HTTP check
    * response, gate summary, error page or limit.fetch(). Once they pass, checkRequest runs, and
    * any result other than exactly "OK" is logged as fatal and returned. On success the result of
    * process is returned.
    */
   public String doExecute(Object obj, FacesMessageHandler messages) throws Exception {
      String output = null;
      String trxKey = null;   // handle returned by the transaction registry
      String trxId = null;
      try {
         if (!timer.hasStarted()) {
            timer.start();
         }
         scope = messages.getSessionUser();
         step = messages.getIntParam("step", -1);
         if (rule != null) {
            getStepName();
         }
         // The HTTP check applies to every request; the gate below is consulted only for GET
         // requests.
         if (httpCheck != null && !httpCheck.isAllowed()) {
            timer.stop();
            if (slowThreshold > 0 && timer.getElapsed() > slowThreshold) {
               logger.pushContext("too long");
            }
            logger.fine(timer.getElapsed(), "HTTP REQUEST NOT ALLOWED");
            return httpCheck.getResponse();
         } else if (gate != null && messages.isGetRequest() && !gate.isReady()) {
            timer.stop();
            if (slowThreshold > 0 && timer.getElapsed() > slowThreshold) {
               logger.pushContext("too long");
            }
            logger.fine(timer.getElapsed(), "GET NOT ALLOWED");
            return gate.getSummary();
         } else if (((AbstractBean)obj).isEnabled()) {
            // A missing policy returns the error page at once, without stopping the timer or
            // logging.
            if (policy == null) {
               return getErrorPage();
            } else if (!policy.isAllowed()) {
               timer.stop();
               if (slowThreshold > 0 && timer.getElapsed() > slowThreshold) {
                  logger.pushContext("too long");
               }
               logger.fine(timer.getElapsed(), policy.getMessage());
               return getErrorPage();
            } else {
               // The policy identity becomes a logger context and, with tracking on, the id under
               // which the transaction is registered.
               logger.pushContext(policy.getIdentity());
               if (limit != null && !limit.isReady()) {
                  timer.stop();
                  if (slowThreshold > 0 && timer.getElapsed() > slowThreshold) {
                     logger.pushContext("too long");
                  }
                  logger.fine(timer.getElapsed(), limit.getLabel());
                  return limit.fetch();
               } else if (trackingEnabled) {
                  trxId = policy.getIdentity();
                  // The key returned here is what the finally block later unregisters.
                  trxKey = TrxRegistry.getInstance().register(trxName, value, trxId, Thread.currentThread());
               }
            }
         }
         if ((output = checkRequest(obj, messages)) == null || !output.equals(OK_STATUS)) {
            if (rule != null) {
               getStepName();
            }
            timer.stop();
            if (slowThreshold > 0 && timer.getElapsed() > slowThreshold) {
               logger.pushContext("too long");
            }
            logger.fatal(timer.getElapsed(), output);
            return output;
         }
         String s;
         output = s = process(obj, messages);
         timer.stop();
         logger.trace2(s);
         if (slowThreshold > 0 && timer.getElapsed() > slowThreshold) {
            logger.pushContext("too long");
         }
         logger.config(timer.getElapsed(), OK_STATUS);
         // Only successful runs are recorded; early returns and handled exceptions leave
         // statistics unchanged.
         statistics.record(timer.getElapsed(), trxName, value);
      } catch (Exception e) {
         if (!timer.isStopped()) {
            timer.stop();
         }
         if (slowThreshold > 0 && timer.getElapsed() > slowThreshold) {
            logger.pushContext("too long");
         }
         String errorMessage = e.getMessage();
         // Config, service-unavailable and application exceptions are logged at fine without the
         // stack trace; all others at finer with the exception attached.
         if (e instanceof ConfigException3 || e instanceof ServiceUnavailableException || e instanceof ApplicationException) {
            logger.fine(timer.getElapsed(), (errorMessage != null) ? errorMessage.toUpperCase() : "");
         } else {
            logger.finer(timer.getElapsed(), (errorMessage != null) ? errorMessage.toUpperCase() : "", e);
         }
         if (e instanceof ApplicationException && trxKey != null) {
            // Application errors unregister here and clear the key, which skips the
            // unregistered-transaction message in the finally block.
            TrxRegistry.getInstance().unregister(trxKey);
            trxKey = null;
         }
         // With a handler, its label becomes the outcome and the exception is swallowed; without
         // one, the exception is rethrown after logging and after the finally block.
         if (handler != null) {
            return handler.getLabel();
         } else {
            throw e;
         }
      } finally {
         try {
            // A false result from unregister means the registry did not know the key, which is
            // logged but not thrown.
            if (trackingEnabled && trxKey != null && !TrxRegistry.getInstance().unregister(trxKey)) {
               logger.fine2("Tried to stop a transaction that has not started!!! [" + trxName + ":" + value + ":" + trxId + "]");
            }
            logger.popContext();
         } catch (Exception e2) {
            logger.fine2("Error in TrxMonitor.endTrx()", e2);
         }
      }
      return output;
   }

   public final String getTrxName() {
      return trxName;
   }

   /**
    * With value "ORD" and step 3 this returns "ORD-3"; with step -1 it returns just "ORD".
    */
   public final String getStepName() {
      if (step == -1) {
         return value;
      }
      return value + "-" + step;
   }

   /**
    * Applies the same checks as doExecute but returns "OK" instead of calling checkRequest and
    * process, and records no statistics. The policy is enforced only when isApplicable() is true,
    * and the timer keeps running on success. A transaction registered below is unregistered again
    * in the finally block.
    */
   public final String checkPermissions(Object obj, FacesMessageHandler messages) throws Exception {
      String output = null;
      String trxKey = null;   // handle returned by the transaction registry
      String trxId = null;
      try {
         if (!timer.hasStarted()) {
            timer.start();
         }
         logger.error2(obj);
         logger.warn((Object) "checkPermissions initiated");
         step = messages.getIntParam("step", -1);
         if (rule != null) {
            getStepName();
         }
         if (httpCheck != null && !httpCheck.isAllowed()) {
            timer.stop();
            if (slowThreshold > 0 && timer.getElapsed() > slowThreshold) {
               logger.pushContext("too long");
            }
            logger.fine(timer.getElapsed(), "HTTP REQUEST NOT ALLOWED");
            return httpCheck.getResponse();
         } else if (gate != null && messages.isGetRequest() && !gate.isReady()) {
            timer.stop();
            if (slowThreshold > 0 && timer.getElapsed() > slowThreshold) {
               logger.pushContext("too long");
            }
            logger.fine(timer.getElapsed(), "GET NOT ALLOWED");
            return gate.getSummary();
         } else if (((AbstractBean)obj).isEnabled()) {
            if (policy == null) {
               return getErrorPage();
            } else if (policy.isApplicable()) {
               if (!policy.isAllowed()) {
                  timer.stop();
                  if (slowThreshold > 0 && timer.getElapsed() > slowThreshold) {
                     logger.pushContext("too long");
                  }
                  logger.fine(timer.getElapsed(), policy.getMessage());
                  return getErrorPage();
               } else {
                  logger.pushContext(policy.getIdentity());
                  if (limit != null && !limit.isReady()) {
                     timer.stop();
                     if (slowThreshold > 0 && timer.getElapsed() > slowThreshold) {
                        logger.pushContext("too long");
                     }
                     logger.fine(timer.getElapsed(), limit.getLabel());
                     return limit.fetch();
                  } else if (trackingEnabled) {
                     trxId = policy.getIdentity();
                     trxKey = TrxRegistry.getInstance().register(trxName, value, trxId, Thread.currentThread());
                  }
               }
            }
         }
         // Reached when every check passes or is skipped.
         output = OK_STATUS;
      } catch (Exception e) {
         if (!timer.isStopped()) {
            timer.stop();
         }
         if (slowThreshold > 0 && timer.getElapsed() > slowThreshold) {
            logger.pushContext("too long");
         }
         String errorMessage = e.getMessage();
         if (e instanceof ConfigException3 || e instanceof ServiceUnavailableException || e instanceof ApplicationException) {
            logger.fine(timer.getElapsed(), (errorMessage != null) ? errorMessage.toUpperCase() : "");
         } else {
            logger.finer(timer.getElapsed(), (errorMessage != null) ? errorMessage.toUpperCase() : "", e);
         }
         // Same outcome rule as doExecute, but application errors get no early unregister; the
         // finally block handles any key.
         if (handler != null) {
            return handler.getLabel();
         } else {
            throw e;
         }
      } finally {
         try {
            if (trackingEnabled && trxKey != null && !TrxRegistry.getInstance().unregister(trxKey)) {
               logger.fine2("Tried to stop a transaction that has not started!!! [" + trxName + ":" + value + ":" + trxId + "]");
            }
            logger.popContext();
         } catch (Exception e2) {
            logger.fine2("Error in TrxMonitor.endTrx()", e2);
         }
      }
      return output;
   }

   /**
    * Must return exactly OK_STATUS for doExecute to go on to process; any other value, null
    * included, becomes the outcome.
    */
   abstract public String checkRequest(Object obj, FacesMessageHandler messages) throws Exception;

   /**
    * Its result is doExecute's outcome and is logged at trace2 level.
    */
   abstract public String process(Object obj, FacesMessageHandler messages) throws Exception;

   /**
    * Outcome returned when the policy is missing or refuses the request.
    */
   abstract public String getErrorPage();

}
