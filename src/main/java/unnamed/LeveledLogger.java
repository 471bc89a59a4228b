package unnamed;

/**
 * A logger with the levels trace, debug, info, warn, error and fatal, accepting arbitrary message objects.
 */
public interface LeveledLogger {

	/**
	 * Each level takes any object as its message and has a second form that also records a
	 * throwable.
	 */
	void trace(Object message);

    void trace(Object message, Throwable t);

	void debug(Object message);

	void debug(Object message, Throwable t);

	void info(Object message);

	void info(Object message, Throwable t);
	
    void warn(Object message);

    void warn(Object message, Throwable t);

	/**
	 * These checks let callers skip building costly messages for levels that are turned off.
	 */
	boolean isTraceEnabled();

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();
	
    boolean isFatalEnabled();
    
    void error(Object message);

    void error(Object message, Throwable t);

    void fatal(Object message);

    void fatal(Object message, Throwable t);

}
