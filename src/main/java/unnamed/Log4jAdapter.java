package unnamed;

import java.util.Properties;
import java.util.Stack;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Adapts the Log4j logging package to the application's logging services.
 */

public class Log4jAdapter extends ConsoleLogger
{

  private static String loggerName = Reflections.getSimpleName(Log4jAdapter.class);
  public Logger logger;

  /**
   * Creates a new instance for the root logger.
   */
  
  
  public Log4jAdapter()
  {
  	// Wraps the root Log4j logger, named after this class.
  	super(loggerName, BracketFormatter.getDefault());
  	
    logger = Logger.getRootLogger();
  }

  /**
   * Creates a new instance based on the given name.
   * @param loggerName the name of a logger
   */
  
 
  public Log4jAdapter(String loggerName)
  {
    this( loggerName,  null);
  }
  
  /**
   * Creates a new instance based on the given name. Configures the underlying Log4J package using the properties given.
   * Supposes the Log4j package is present in the classpath.
   * @param loggerName the logger name
   * @param props the Properties used to configure the Log4J package
   */

  public Log4jAdapter(String loggerName, Properties props)
  {
  	// The console logger always uses this class's name; the argument only selects the Log4j
  	// logger. Properties, when given, are applied before it is looked up.
  	super(Log4jAdapter.loggerName, BracketFormatter.getDefault());
    if (props != null)
      PropertyConfigurator.configure(props);
    logger = Logger.getLogger(loggerName);
  }

  
  /**
   * Configures the underlying Log4J package using the properties given.
   * Supposes the Log4j package is present in the classpath.
   * @param props the Properties used to configure the Log4J package
   */
  
  public static void configure(Properties props)
  {
    if (props != null)
    {
      // Sets log4j.reset so the new properties replace the existing configuration instead of being
      // merged with it; the caller's Properties object is modified.
      props.put("log4j.reset", "true");
      PropertyConfigurator.configure(props);
    }
  }
  
  /**
   * Prints the message and passes it to the Log4j logger at the matching level.
   * @param logLevel the log level
   * @param message the message to be output
   */
 
  public final void log(LogLevel logLevel, String message)
  {
    // Every message is also printed to the console before being passed to Log4j.
    super.print(message);
    
    // Any level at or above FINE goes to trace; the exact-match tests below only apply to lower
    // levels, and anything unmatched is logged as info.
    if (logLevel.intLevel >= LogLevel.FINE_LEVEL.intLevel)
    {
      logger.trace(message);
    }
    else if (logLevel.intLevel == LogLevel.DEBUG_LEVEL.intLevel)
    {
      logger.debug(message);
    }
    else if (logLevel.intLevel == LogLevel.WARNING_LEVEL.intLevel)
    {
      logger.warn(message);
    }
    else if (logLevel.intLevel == LogLevel.ERROR_LEVEL.intLevel)
    {
      logger.error(message);
    }
    else
    {
      logger.info(message);
    }
  }
  
  /**
   * Formats the given entry with the formatter and logs the result with the given log level.
   */
  
	@Override
	public final void log(LogLevel logLevel, ExtendedDate originTime, long duration, Stack layers,
	    Object message, Throwable exception)
	{
    String fmsg = formatter.format(logLevel, originTime, duration, layers, message, exception);
    log(logLevel, fmsg);
	}
  
}
