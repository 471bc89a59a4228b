/*
 * Runs one request through a fixed chain of configurable checks, then hands it to subclass hooks.
 * Static defaults set through the setDefault methods are copied into each instance when it is
 * built, and the per-instance setters can then override them. run starts the timer and tests the
 * request rule, then the GET rule, then the guard (enabled flag, throttle, monitor registration),
 * and then preHandle. A non-null preHandle result goes to handleBlocked; otherwise
 * handleTransaction builds the response, which may be saved in the session for repost and is
 * recorded in the shared statistics. An exception is logged with a filtered summary of the request
 * parameters and is either turned into the error handler's output or rethrown, and the finally
 * block unregisters a monitored transaction.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Template to handle transactions.
 */
public abstract class AbstractTransaction extends EventInfo {

    /* misc globals */
    public static final String DEFAULT_NAME = "TRX";
    /**
     * Session attribute name under which saveForRepost stores the request copy and from which
     * loadForRepost reads it and clearRepost removes it.
     */
    public static final String REPOST_DATA_KEY = "RepostData";
    /**
     * Length passed to StringUtils.fitToLength for the transaction name pushed as the first logger
     * context.
     */
    public static final int NAME_LENGTH = 6;
    /**
     * Initial value of tooLongMillis: an elapsed time above it makes run push a "too long" logger
     * context before the closing log line.
     */
    private static final long SLOW_LIMIT_MS = 5000L;

    /* statistics globals */
    private static final long DEFAULT_SUMMARY_LENGTH = 500L;
    /**
     * Upper bound on the length of the request summary that describeRequest builds for exception
     * logs.
     */
    public long summaryLength = DEFAULT_SUMMARY_LENGTH;
    /**
     * Each request key is checked against these through ListUtils.containsWith with
     * CASE_INSENSITIVE_CONTAINS; on a match its value is logged as <filtered>.
     */
    private static final List SENSITIVE_KEYS = Arrays.asList(new Object[] {"password", "pass", "pwd", "senha"});
    
    /**
     * Shared by every transaction; run records elapsed time, name and value here only after
     * handleTransaction succeeds, not on rejected or blocked paths.
     */
    public static StatsRegistry statistics = new StatsRegistry();
    
    /* rules globals */
    private static Task2 defaultStepListener = null;
    /**
     * The constructor copies these defaults into the instance fields, so changing a default
     * affects only transactions constructed afterwards.
     */
    private static StatusInfo defaultGuard = null;
    private static Transport2 defaultThrottle = null;
    private static RecordSource defaultGetRule = null;
    private static ResultSupplier defaultRequestRule = null;
    private static ErrorHandler defaultErrorHandler = null;
    
    /* monitor globals */
    private static boolean monitored = false;
    
    /* logging globals */
    private static long tooLongMillis = SLOW_LIMIT_MS;
    
    /**
     * Key under which the request URI is stored in the repost data.
     */
    public static final String REQUEST_URI = "REQUEST_URI";
    
    public final long getSummaryLength() {
        return this.summaryLength;
    }
    
    public final void setSummaryLength(long summaryLength) {
        this.summaryLength = summaryLength;
    }
    
    public static void setDefaultErrorHandler(ErrorHandler errorHandler) {
        defaultErrorHandler = errorHandler;
    }
    
    public static void setDefaultGuard(StatusInfo guard) {
        defaultGuard = guard;
    }
    
    public static void setDefaultGetRule(RecordSource getRule) {
        defaultGetRule = getRule;
    }
    
    public static void setDefaultRequestRule(ResultSupplier requestRule) {
        defaultRequestRule = requestRule;
    }
    
    public static void setDefaultStepListener(Task2 defaultStepListener) {
        AbstractTransaction.defaultStepListener = defaultStepListener;
    }
    
    public static void setDefaultThrottle(Transport2 defaultThrottle) {
        AbstractTransaction.defaultThrottle = defaultThrottle;
    }
    
    /**
     * A value of zero or less turns off the "too long" marking, because every check first requires
     * tooLongMillis > 0.
     */
    public static void setTooLongMillis(long tooLongMillis) {
        AbstractTransaction.tooLongMillis = tooLongMillis;
    }
    
    /**
     * Static switch: when true, run registers each transaction that passes the guard with
     * TrxRegistry and unregisters it in its finally block.
     */
    public static void setMonitored(boolean monitored) {
        AbstractTransaction.monitored = monitored;
    }
    
    public static StatsRegistry getStatistics() {
        return AbstractTransaction.statistics;
    }
    
    /**
     * Used as the first logger context, as the TrxRegistry registration name and as the statistics
     * key.
     */
    public String trxName = null;
    /**
     * run starts it only if it has not started, so a caller can start it earlier and include setup
     * time in the measurement.
     */
    public Stopwatch timer = null;
    public Logger2 logger = null;
    /**
     * Controls the request dump at the start, the response trace and the success and blocked log
     * lines; rejection and exception logging ignore it.
     */
    public boolean logEnabled = true;
    /**
     * Set only through enableRepost; when true, a successful handleTransaction stores the request
     * in the session.
     */
    private boolean repostEnabled = false;
    /**
     * Read from the "step" request parameter on each run; -1 means no step was given.
     */
    public int step = -1;
    
    /**
     * A null rule field makes run skip that check.
     */
    public Task2 stepListener;
    public StatusInfo guard;
    public Transport2 throttle;
    public RecordSource getRule;
    public ResultSupplier requestRule;
    public ErrorHandler errorHandler;
    
    public AbstractTransaction(String Trx) {
        // DEFAULT_NAME becomes the transaction name and Trx is passed to EventInfo as the event
        // value.
        this(DEFAULT_NAME, Trx);
    }
    
    public AbstractTransaction(String name, String Trx) {
        // The value field used below and throughout run comes from EventInfo, set by this call.
        super(Trx, true);
        timer = new Stopwatch();
        
        // A copy of the shared logger instance, so the contexts this transaction pushes go to its
        // own logger object.
        logger = Logger2.getInstance().copy();
        if (name != null) {
            this.trxName = name;
        } else {
            this.trxName = DEFAULT_NAME;
        }
        // Two contexts are pushed: the name fitted to NAME_LENGTH (6) characters, then the
        // transaction value.
        logger.pushContext(StringUtils.fitToLength(this.trxName, NAME_LENGTH));
        logger.pushContext(this.value);

        // Snapshot of the static defaults at construction time.
        stepListener = defaultStepListener;
        guard = defaultGuard;
        throttle = defaultThrottle;
        getRule = defaultGetRule;
        requestRule = defaultRequestRule;
        errorHandler = defaultErrorHandler;
    }
    
    public final StatusInfo getGuard() {
        return guard;
    }
    
    public final void setGuard(StatusInfo guard) {
        this.guard = guard;
    }
    
    public final RecordSource getGetRule() {
        return getRule;
    }
    
    public final void setGetRule(RecordSource getRule) {
        this.getRule = getRule;
    }
    
    public final Transport2 getThrottle() {
        return throttle;
    }
    
    public final void setThrottle(Transport2 throttle) {
        this.throttle = throttle;
    }
    
    public final ResultSupplier getRequestRule() {
        return requestRule;
    }
    
    public final void setRequestRule(ResultSupplier requestRule) {
        this.requestRule = requestRule;
    }
    
    public final Task2 getStepListener() {
        return stepListener;
    }
    
    public final void setStepListener(Task2 stepListener) {
        this.stepListener = stepListener;
    }
    
    public final ErrorHandler getErrorHandler() {
        return errorHandler;
    }
    
    public final void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }
    
    
    public final String handleRequest(HttpServletRequest request) throws Exception {
        ExecutionOutput outcome = null;
        // The servlet request is wrapped in ServletRequestAdapter, the type saveForRepost later
        // casts to. A null run result falls through to the error handler's output, or to null if
        // no handler is set.
        if ((outcome = this.run(new ServletRequestAdapter(request))) != null) {
            return outcome.toString();
        } else {
            logger.debug((Object) "Response is null!");
            if (errorHandler != null) {
                return this.errorHandler.handle().toString();
            } else {
                return null;
            }
        }
    }
    
    /**
     * Creates the response returned when the guard rejects the request.
     */
    public abstract ExecutionOutput createResponse() throws Exception;
    
    /**
     * Runs the transaction: checks the configured rules, then handles the
     * request, logging the outcome and the elapsed time.
     */
    public ExecutionOutput run(RequestBase coder) throws Exception {
        // trxKey becomes non-null only after registration, so the finally block unregisters only
        // transactions that were actually registered; findKey keeps the guard code for its warning
        // message.
        String findKey = null;
        String trxKey = null;

        try {
            if (!this.timer.hasStarted()) {
                this.timer.start();
            }
            if (logEnabled) {
                logger.error2(coder);
            }
            
            // A missing step parameter yields -1, which stepName leaves out of the name.
            this.step = coder.getInt("step", -1);
            if (this.stepListener != null) {
                stepName();
            }
            
            /* check if http requests are allowed */
            if ((this.requestRule != null) && !this.requestRule.isReady()) {
                // Every early exit follows the same order: stop the timer, mark it too long if
                // needed, log the elapsed time with the reason, then return the rule's own output;
                // none of these paths records statistics.
                this.timer.stop();
    
                // Example: with tooLongMillis 5000 and 7200 ms elapsed, "too long" is pushed
                // before the HTTP REQUEST NOT ALLOWED line is logged.
                if (tooLongMillis > 0 && this.timer.getElapsed() > tooLongMillis) {
                    this.logger.pushContext("too long");
                }
    
                logger.fine(timer.getElapsed(), "HTTP REQUEST NOT ALLOWED");
                return this.requestRule.getOutcome();
                
            /* check if GET requests are allowed */
            } else if ((this.getRule != null) && coder.isGet() && !this.getRule.hasMore()) {
                this.timer.stop();
    
                if (tooLongMillis > 0 && this.timer.getElapsed() > tooLongMillis) {
                    this.logger.pushContext("too long");
                }
    
                logger.fine(timer.getElapsed(), "GET NOT ALLOWED");
                return this.getRule.fetch();
            
            } else {
                // Guard, throttle and monitor registration run only when a guard is set and
                // guard.isValid(). Otherwise control goes straight to preHandle.
                if ((this.guard != null) && this.guard.isValid()) {
                    /* check if the guard returns false */
                    if (!this.guard.isEnabled()) {
                        this.timer.stop();
    
                        if (tooLongMillis > 0 && this.timer.getElapsed() > tooLongMillis) {
                            this.logger.pushContext("too long");
                        }
    
                        logger.fine(timer.getElapsed(), this.guard.getText());
                        // A disabled guard makes the subclass build the rejection response, after
                        // its text is logged.
                        return this.createResponse();
                    }

                    // The guard code stays on the logger context for the rest of this run.
                    logger.pushContext(this.guard.getCode());
    
                    /* check the throttle */
                    if ((this.throttle != null) && !this.throttle.isValid()) {
                        // The throttle is checked only inside the guard branch, so a throttle with
                        // no valid guard is never consulted.
                        this.timer.stop();
    
                        if (tooLongMillis > 0 && this.timer.getElapsed() > tooLongMillis) {
                            this.logger.pushContext("too long");
                        }
    
                        logger.fine(timer.getElapsed(), this.throttle.getEndpoint());
                        return this.throttle.send();
    
                    }
    
                    if (AbstractTransaction.monitored) {
                        // The transaction is registered under its name, value and guard code,
                        // together with the current thread.
                        findKey = this.guard.getCode();
                        
                        /* register this transaction */
                        trxKey = TrxRegistry.getInstance().register(trxName, value, findKey, Thread.currentThread());
                    }
                }
                
                Result outcome;
                // A non-null preHandle result means the request is blocked: handleBlocked builds
                // the response from that result, with no repost save and no statistics.
                if ((outcome = this.preHandle(coder)) != null) {
                    if (this.stepListener != null) {
                        stepName();
                    }
                    this.timer.stop();
    
                    if (tooLongMillis > 0 && this.timer.getElapsed() > tooLongMillis) {
                        this.logger.pushContext("too long");
                    }
    
                    if (logEnabled) {
                        logger.config(timer.getElapsed(), outcome);
                    }
    
                    return this.handleBlocked(coder, outcome);
    
                /* do the bulk of the work */                
                } else {
                    // Main path; its response is returned as is, even when it is null.
                    ExecutionOutput response = this.handleTransaction(coder);
                        
                    // Saving happens after the response is built, so the session holds the
                    // parameters of the last successful request.
                    if (this.repostEnabled) {
                        AbstractTransaction.saveForRepost(coder);
                    }
                    
                    this.timer.stop();
    
                    if (logEnabled) {
                        logger.trace2(response);
    
                        // On this path the "too long" context is pushed only when logging is
                        // enabled.
                        if (tooLongMillis > 0 && this.timer.getElapsed() > tooLongMillis) {
                            this.logger.pushContext("too long");
                        }
    
                        logger.config(timer.getElapsed(), "OK");
                    }
    
                    /* record in stats */
                    AbstractTransaction.statistics.record(
                        timer.getElapsed(),
                        this.trxName,
                        this.value);
    
                    return response;
                }
            }
        } catch (Exception e) {
            // The exception may arise after the timer was stopped (for example while logging or
            // recording statistics), so it is stopped only if still running.
            if (!this.timer.isStopped()) {
                this.timer.stop();
            }

            if (tooLongMillis > 0 && this.timer.getElapsed() > tooLongMillis) {
                this.logger.pushContext("too long");
            }
            
            String str = e.getMessage();
            String text = null;
            if (coder != null) {
                text = describeRequest(coder);
            }
            
            // These three exception types are logged at fine without a stack trace; any other
            // exception is logged at finer with the exception attached.
            if ((e instanceof ConfigException3) ||
                (e instanceof ServiceUnavailableException) ||
                (e instanceof ApplicationException)) {
                logger.fine(this.timer.getElapsed(), str != null ? str.toUpperCase() + text : text);
            } else {
                logger.finer(this.timer.getElapsed(), str != null ? str.toUpperCase() + text : text, e);
            }
            
            /* application errors are ended in the monitor here */
            if (e instanceof ApplicationException && trxKey != null) {
                // Unregistering and clearing the key makes the finally block skip the registry
                // check for application errors.
                TrxRegistry.getInstance().unregister(trxKey);
                trxKey = null;
            }

            /* handle errors */
            if (this.errorHandler != null) {
                // With a handler, its output replaces the exception as the result; without one the
                // original exception propagates.
                return this.errorHandler.handle();
            } else {
                throw e;
            }
        } finally {
            /* remove from trx monitor */
            try {
                // The finally block runs on every exit, including the early rule exits where
                // trxKey is still null; an unregister call that returns false produces a warning.
                if (AbstractTransaction.monitored &&
                        (trxKey != null) &&
                        !TrxRegistry.getInstance().unregister(trxKey)) {
                    logger.fine2("Tried to stop a transaction that has not started!!! [" +
                                 this.trxName + ":" + this.value + ":" + findKey + "]");
                }
            } catch (Exception e) {
                // Registry failures are logged and swallowed, so they neither replace the returned
                // result nor hide an exception already in flight.
                logger.fine2("Error in TrxMonitor.endTrx()", e);
            }
        }
    }
    
    /**
     * Builds " Request: k1:v1,k2:v2 " and stops with " (...) " once the next pair would pass
     * summaryLength. Example: with summaryLength 500 and 490 characters already written, key
     * "name" with value "abcd" gives 490+4+4+2=500, which is not over the limit, so the pair is
     * appended.
     */
    private String describeRequest(RequestBase coder) {
        StringBuffer buf = new StringBuffer();
        List keys;
        String key;
        String val;
        Object obj;
        buf.append(" Request: ");
        for (Iterator i = (keys = coder.getKeys()).iterator(); i.hasNext(); ) {
            key = i.next().toString();
            
            if (ListUtils.containsWith(SENSITIVE_KEYS, key, CASE_INSENSITIVE_CONTAINS)) {
                obj = "<filtered>";
            } else {
                obj = coder.getValue(key); 
            }
            
            // A null value is shown as <null>.
            val = obj != null ? obj.toString() : "<null>";
            if (buf.length() + key.length() + val.length() + 2 > this.summaryLength) {
                buf.append(" (...) ");
                break;
            } else {
                // Pairs are separated by commas, and the last pair is followed by a space.
                buf.append(key).append(':').append(val).append(i.hasNext() ? ',' : ' ');
            }
        }
        return buf.toString();
    }
    
    /**
     * Returns 0 when o2's text contains o1's text, ignoring case, and -1 otherwise or when either
     * is null; only zero versus non-zero carries meaning.
     */
    private static Comparator CASE_INSENSITIVE_CONTAINS = new Comparator() {
        @Override
        public final int compare(Object o1, Object o2) {
            if ((o1 == null) || (o2 == null)) {
                return -1;
            } else if (o2.toString().toLowerCase().indexOf(
                           o1.toString().toLowerCase()) >= 0) {
                return 0;
            } else {
                return -1;
            }
        }
    };
    
    private static void saveForRepost(RequestBase coder) {
        /* get a copy */
        RequestBase repost = new KeyValueOptions();
        // The cast means repost works only for requests wrapped in ServletRequestAdapter, as
        // handleRequest does. Only the last path segment is kept, so "/app/trx/pay" becomes "pay".
        String requestURI = ((ServletRequestAdapter)coder).getRequestURI();
        int idx = requestURI.lastIndexOf("/");
        if (idx != -1) requestURI = requestURI.substring(idx+1);
        
        repost.put(REQUEST_URI, (Object) requestURI);
        for (String key : (List<String>)coder.getKeys()) {
            // Every request parameter is copied into the new KeyValueOptions, which is then stored
            // in the session and replaces any earlier repost data.
            repost.put(key, coder.getValue(key));
        }

        coder.getSession().setAttribute(REPOST_DATA_KEY, repost);
    }
    
    public static RequestBase loadForRepost(RequestBase coder) {
        // Returns the object saveForRepost stored, cast back to RequestBase.
        return (RequestBase)coder.getSession().getAttribute(REPOST_DATA_KEY);
    }
    
    public static void clearRepost(RequestBase coder) {
        coder.getSession().removeAttribute(REPOST_DATA_KEY);
    }
    
    public final void enableRepost() {
        this.repostEnabled = true;
    }

    public final String getTrxName() {
        return trxName;
    }

    /**
     * Example: value "PAY" with step 3 gives "PAY-3"; with step -1 it gives "PAY".
     */
    public final String stepName() {
        if (step == -1) {
            return this.value;
        } else {
            return this.value + "-" + step;
        }
    }

    /**
     * Returning non-null diverts run to handleBlocked with this result; returning null lets
     * handleTransaction run.
     */
    public abstract Result preHandle(RequestBase coder) throws Exception;
    public abstract ExecutionOutput handleTransaction(RequestBase coder) throws Exception;
    public abstract ExecutionOutput handleBlocked(RequestBase coder, Result tempOutcome) throws Exception;
}
