/*
 * Holds one TrackingConnection that handleResult configures from a Settings2 object and reset
 * opens, retrying up to maxRetries times with retryTime ms pauses. getConnection starts the
 * transaction stopwatch and returns that shared connection. finish rolls it back and, after every
 * maxUsage finishes, closes it and opens a new one. init replaces it when it has sat unused longer
 * than maxIdleTime seconds. The connection, usageCount and lastUsedTime are shared across these
 * calls, so reset must have opened a connection before finish, cancel or getConnection's callers
 * use it.
 */
package unnamed;

import java.sql.SQLException;

/**
 *
 * ConnectionPool keeps one connection to the database, configured from its
 * settings. It also supports database connection lifetimes, after which it
 * disposes the existing connection, and establishes a new one.
 */
public class ConnectionPool extends AbstractTransfer
{

    /**
     * Pause in milliseconds that connectWithRetry passes to Thread.sleep after each failed
     * attempt.
     */
    public final static long DEFAULT_RETRY_TIME   = 15000;
    /**
     * With the default 15000 ms pause, 1000 failed attempts take 1000 × 15 s = 15000 s, a little
     * over four hours, before reset gives up.
     */
    public final static int DEFAULT_MAX_RETRIES   = 1000; // practically unlimited
    /**
     * finish closes and reopens the connection after this many calls; 0 turns the count off.
     */
    public final static int DEFAULT_MAX_USAGE     = 100;
    public final static int DEFAULT_QUERY_TIMEOUT = 0; // == unlimited
    /**
     * Seconds; init multiplies it by 1000 before comparing it with the elapsed milliseconds.
     */
    public final static int DEFAULT_MAX_IDLE_TIME = 0; // == unlimited
    /**
     * prepareConnection copies this into each new connection's trackStatements.
     */
    public final static boolean DEFAULT_DO_QUERY_TIMEOUT = true;

    /**
     * Set and read through setSessionId/getSessionId, copied onto each connection, and used as the
     * "[name]" prefix of log and exception messages.
     */
    public String name;
    public String driver = null;
    public String url = null;
    public String user = null;
    public String password = null;
    /**
     * setFinished and isFinished use this field as well, and prepareConnection copies it into each
     * new connection.
     */
    public boolean debug = false;
    /**
     * Becomes the connection's traceThreshold; it is set through setTimestamp, which rejects
     * negative values.
     */
    public long threshold = 0;
    public int maxUsage = DEFAULT_MAX_USAGE;
    public int maxRetries = DEFAULT_MAX_RETRIES;
    public long retryTime = DEFAULT_RETRY_TIME;
    public int queryTimeout = DEFAULT_QUERY_TIMEOUT;
    public int maxIdleTime = DEFAULT_MAX_IDLE_TIME; // seconds
    public boolean optimizeRollbackCalls = false;
    public String initSql = null;
    public boolean doQueryTimeout = DEFAULT_DO_QUERY_TIMEOUT;
    /**
     * Set to the current time in milliseconds after each successful open and each finish; init
     * measures idle time from it. It stays 0 until the first connect.
     */
    public long lastUsedTime = 0;
    /**
     * Null until reset or init opens a connection; a recycle puts a new object here rather than
     * reopening the old one.
     */
    public TrackingConnection connection;
    /**
     * getConnection starts it, and finish stops it only if it was started.
     */
    public Stopwatch transaction = new Stopwatch();
    /**
     * Counts finish calls since the last recycle and goes back to 0 when one happens.
     */
    public int usageCount = 0;
    public Logger2 logger = Logger2.getInstance();

    public final void setUser(String user) {
        // A null argument keeps the current value, so handleResult leaves the default in place
        // when a setting yields null.
        if(user == null) return; // use default
        this.user = user;
    }

    public final void setPassword(String password) {
        if(password == null) return; // use default
        this.password = password;
    }

    public final void setUrl(String url) {
        if(url == null) return; // use default
        this.url = url;
    }

    public final void setDriver(String driver) {
        if(driver == null) return; // use default
        this.driver = driver;
    }

    public final void setDebugProperty(String debug) {
        if(debug == null) return; // use default
        // Boolean.valueOf gives true only for "true" in any letter case; any other text, such as
        // "yes", gives false.
        this.debug = Boolean.valueOf(debug).booleanValue();
    }

    @Override
    public final void setFinished(boolean finished) {
        // The finished flag is stored in debug, so setFinished(true) also turns on the close()
        // trace in cancel and debug on every connection prepared afterwards.
        this.debug = finished;
    }

    public final void setThresholdProperty(String threshold) {
        if(threshold == null) return; // use default
        // Long.parseLong throws NumberFormatException on non-numeric text; numeric text then goes
        // through setTimestamp's check for negative values.
        setTimestamp(Long.parseLong(threshold));
    }

    @Override
    public final void setTimestamp(long timestamp) {
        // Zero is accepted here; only negative values are rejected.
        if(timestamp < 0)
            throw new IllegalArgumentException("invalid threshold < 0: "
                                               + timestamp);
        this.threshold = timestamp;
    }

    public final void setQueryTimeoutProperty(String queryTimeout) {
        if(queryTimeout == null) return; // use default
        // Integer.parseInt throws NumberFormatException on non-numeric text before the range check
        // runs.
        setQueryTimeout(Integer.parseInt(queryTimeout));
    }

    public final void setQueryTimeout(int queryTimeout) {
        if(queryTimeout < 0)
            throw new IllegalArgumentException("invalid query timeout < 0: "
                                               + queryTimeout);
        this.queryTimeout = queryTimeout;
    }

    public final void setMaxIdleTimeProperty(String maxIdleTime) {
        if(maxIdleTime == null) return; // use default
        setMaxIdleTime(Integer.parseInt(maxIdleTime));
    }

    public final void setMaxIdleTime(int maxIdleTime) {
        if(maxIdleTime < 0)
            throw new IllegalArgumentException("invalid max idle time < 0: "
                                               + maxIdleTime);
        this.maxIdleTime = maxIdleTime;
    }

    public final void setOptimizeRollbackCallsProperty(String optimizeRollbackCalls) {
        if(optimizeRollbackCalls == null) return; // use default
        this.optimizeRollbackCalls = Boolean.valueOf(optimizeRollbackCalls).booleanValue();
    }

    public final void setOptimizeRollbackCalls(boolean optimizeRollbackCalls) {
        this.optimizeRollbackCalls = optimizeRollbackCalls;
    }

    public final void setMaxUsageProperty(String maxUsage) {
        if(maxUsage == null) return; // use default
        setMaxUsage(Integer.parseInt(maxUsage));
    }

    public final void setMaxUsage(int maxUsage) {
        if(maxUsage < 0)
            throw new IllegalArgumentException("invalid maxUsage < 0: "
                                               + maxUsage);
        this.maxUsage = maxUsage;
    }

    public final void setMaxRetriesProperty(String maxRetries) {
        if(maxRetries == null) return; // use default
        setMaxRetries(Integer.parseInt(maxRetries));
    }

    public final void setMaxRetries(int maxRetries) {
        // Unlike the other counts, zero is rejected here, because connectWithRetry with 0 retries
        // would make no attempt and throw at once.
        if(maxRetries <= 0)
            throw new IllegalArgumentException("invalid maxRetries <= 0: "
                                               + maxRetries);
        this.maxRetries = maxRetries;
    }

    public final void setRetryTimeProperty(String retryTime) {
        if(retryTime == null) return; // use default
        setRetryTime(Long.parseLong(retryTime));
    }

    public final void setRetryTime(long retryTime) {
        if(retryTime < 0)
            throw new IllegalArgumentException("invalid retryTime < 0: "
                                               + retryTime);
        this.retryTime = retryTime;
    }

    public final void setDoQueryTimeoutProperty(String doQueryTimeout) {
        if(doQueryTimeout == null) return; // use default
        this.doQueryTimeout = Boolean.valueOf(doQueryTimeout).booleanValue();
    }

    public final void setDoQueryTimeout(boolean doQueryTimeout) {
        this.doQueryTimeout = doQueryTimeout;
    }

    /**
     * Each call starts the stopwatch and returns the same shared object, which is null if reset
     * has not yet run.
     */
    public final TrackingConnection getConnection() {
        transaction.start();
        return connection;
    }

    @Override
    public final boolean isFinished() {
        return debug == true;
    }

    @Override
    public final void setSessionId(String sessionId) {
        this.name = sessionId;
    }

    @Override
    public final String getSessionId() {
        return name;
    }

    public final TrackingConnection connectWithoutDriver() throws Exception {
        // Constructor without a driver class; createConnection takes this path when driver is
        // null.
        return prepareConnection
            (new TrackingConnection(url, user, password));
    }

    public final TrackingConnection connectWithDriver() throws Exception  {
        // Same as connectWithoutDriver but also passes the driver name to the connection.
        return prepareConnection
            (new TrackingConnection(driver, url, user, password));
    }

    public final TrackingConnection prepareConnection(TrackingConnection con)
        throws SQLException {
        con.name = name;
        // With auto-commit off, work is held in a transaction until it ends, and finish always
        // rolls it back, so callers must commit anything they want kept.
        con.setAutoCommit(false);
        con.debug = debug;
        con.traceThreshold = threshold;
        con.setLogContext(logger);
        con.setQueryTimeout(queryTimeout);
        con.trackChanges = optimizeRollbackCalls;
        con.trackStatements = doQueryTimeout;
        if(optimizeRollbackCalls)
            logger.trace("Rollback calls optimization active!!!");
        return con;
    }

    public TrackingConnection createConnection() throws Exception {
        // A non-null driver chooses the driver-based constructor; handleResult assigns driver
        // directly, without the null guard the other setters have.
        return (driver != null)
            ? connectWithDriver()
            : connectWithoutDriver();
    }

    @Override
    public void handleResult(Object result) {
        // The result must be a Settings2, otherwise the cast throws ClassCastException.
        Settings2 settings = (Settings2)result;
        driver = settings.getString("driver");
        // When "url" yields nothing, the url is built as "jdbc:odbc:" followed by the "dsn" value.
        setUrl(settings.getString
               ("url", "jdbc:odbc:" + settings.getValue("dsn")));
        // The user name is looked up under "username", then "user", then "usr"; the password under
        // "password", then "psw", then "pwd".
        setUser(settings.getString
                ("username", settings.getString
                 ("user", settings.getString
                  ("usr"))));
        setPassword(settings.getString
                    ("password", settings.getString
                     ("psw", settings.getString
                      ("pwd"))));
        setDebugProperty(settings.getString("debug"));
        setThresholdProperty(settings.getString("threshold"));
        setMaxUsageProperty(settings.getString("maxUsage"));
        setMaxRetriesProperty(settings.getString("maxRetries"));
        setRetryTimeProperty(settings.getString
                             ("retryTime"));
        setQueryTimeoutProperty(settings.getString
                                ("queryTimeout"));
        setMaxIdleTimeProperty
            (settings.getString
             ("maxIdleTime"));
        setOptimizeRollbackCallsProperty
            (settings.getString
             ("optimizeRollbackCalls"));
        setDoQueryTimeoutProperty(settings.getString
                                  ("doQueryTimeout"));
        initSql = settings.getString
            ("initSql");
        // Uses the "loggerInstance" value, falling back to the shared Logger2 instance; this
        // logger is handed to every connection prepared later.
        logger = (Logger2)settings.getValueOrDefault
            ("loggerInstance", Logger2.getInstance());
    }

    /**
     * Makes up to retries attempts and sleeps retryTime ms after every failure, including the
     * last. For example, with 10 and 1000 that is up to 10 failed attempts and 10 s of pauses,
     * then ConfigException3. An interrupt during a pause ends the loop early and also leads to the
     * exception.
     */
    private void connectWithRetry(int retries, long retryTime)
                                  throws ConfigException3 {
        for (int retry = 0; retry < retries; retry++) {
            try {
                connection = createConnection();
                // Restarting the idle clock here stops init from treating a fresh connection as
                // already idle.
                lastUsedTime = System.currentTimeMillis();
                return;
            } catch (Exception e) {
                logger.debug("[" + name + "] " + e.getMessage() +
                             ": retry in (" + retryTime + " ms)");
                logger.fatal2(e);
                // wait and try again
                try {
                    Thread.sleep(retryTime);
                } catch (InterruptedException ie) {
                    // interrupted during pause
                    break;
                }
            }
        }
        throw new ConfigException3("[" + name +
                                   "]: unable to open connection");
    }

    @Override
    public void reset() throws ConfigException3 {
        // Uses the configured retry settings, unlike init, which uses a fixed 10 attempts at 1000
        // ms.
        connectWithRetry(maxRetries, retryTime);
    }

    @Override
    public void cancel() throws ConfigException3 {
        if(debug)
            connection.getLogContext().trace("close()");
        try {
            // A failed close is rethrown as ConfigException3 with the SQLException text.
            connection.close();
        } catch (SQLException e) {
            throw new ConfigException3
                ("[" + name + "] unable to close connection: " + e);
        }
    }

    @Override
    public final void finish() throws ConfigException3 {
        try {
            // Always rolls back, even after a commit; a rollback failure throws before the
            // stopwatch and usage count are touched.
            connection.rollback();
        } catch (SQLException e) {
            throw new ConfigException3
                ("[" + name + "] unable to rollback: " + e);
        }
        // The guard lets finish run without a preceding getConnection.
        if(transaction.isStarted()) {
            transaction.stop();
        }
        // With maxUsage 100, the 100th finish sets usageCount back to 0 and then closes and
        // reopens the connection. The count is cleared first, so it is already 0 if cancel or
        // reset throws.
        if(maxUsage != 0) { // usage count enabled
            usageCount++;
            // check maxUsage
            if(usageCount >= maxUsage) {
                usageCount = 0; // reset count
                cancel();
                reset();
            }
        }
        lastUsedTime = System.currentTimeMillis();
    }

    @Override
    public final void init() throws ConfigException3 {
        // A maxIdleTime of 0 skips the idle check entirely.
        if(maxIdleTime == 0)
            return; // idle time disabled
        long usageTime = System.currentTimeMillis() - lastUsedTime;
        // For example, with maxIdleTime 300 the limit is 300000 ms; after 300001 ms unused, the
        // connection is closed and replaced through connectWithRetry(10, 1000).
        if(usageTime > (maxIdleTime * 1000)) {
            try {
                // A failed close is only traced, because a new connection replaces this one
                // straight after.
                cancel(); // kill connection, whatever it is
            } catch (ConfigException3 ce) {
                // whatever happens we will reset the connection in the
                // following step, so this error can be trivialised
                logger.trace(ce);
            }
            // need new connection
            connectWithRetry(10, 1000);
        }
    }

} // End of ConnectionPool class
