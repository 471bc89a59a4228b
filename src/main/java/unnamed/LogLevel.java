package unnamed;

/**
 * Log levels define the granularity of the log messages. While the
 * assignment to a particular value is arbitrarily the higher the value
 * the finer the logging is. The possible logging levels are:
 * <ul>
 * <li><strong>ALL_LEVEL</strong>: All messages are dumped</li>
 * <li><strong>FINEST_LEVEL</strong>: Logs all levels from FINEST to OFF</li>
 * <li><strong>FINER_LEVEL</strong>: Logs all levels from FINER to OFF</li>
 * <li><strong>FINE_LEVEL</strong>: Logs all levels from FINE to OFF</li>
 * <li><strong>DEBUG_LEVEL</strong>: Logs all levels from DEBUG to OFF</li>
 * <li><strong>INFO_LEVEL</strong>: Logs all levels from INFO to OFF</li>
 * <li><strong>ERROR_LEVEL</strong>: Logs all levels from ERROR to OFF</li>
 * <li><strong>WARNING_LEVEL</strong>: Logs all levels from WARNING to OFF</li>
 * <li><strong>OFF_LEVEL</strong>: Logging is off</li>
 *</ul>
 *
 */
public final class LogLevel extends EventInfo
{
	/**
	 * All messages are dumped
	 */
	public static final LogLevel ALL_LEVEL     = new LogLevel("ALL",     Integer.MAX_VALUE);
	/**
	 * Logs all levels from FINEST to OFF
	 */
	public static final LogLevel FINEST_LEVEL  = new LogLevel("FINEST",  7);
	/**
	 * Logs all levels from FINER to OFF
	 */
	public static final LogLevel FINER_LEVEL   = new LogLevel("FINER",   6);
	/**
	 * Logs all levels from FINE to OFF
	 */
	public static final LogLevel FINE_LEVEL    = new LogLevel("FINE",    5);
	/**
	 * Logs all levels from DEBUG to OFF
	 */
	public static final LogLevel DEBUG_LEVEL   = new LogLevel("DEBUG",   4);
	/**
	 * Logs all levels from INFO to OFF
	 */
	public static final LogLevel INFO_LEVEL    = new LogLevel("INFO",    3);
	/**
	 * Logs all levels from WARNING to OFF
	 */
	public static final LogLevel WARNING_LEVEL = new LogLevel("WARNING", 2);
	/**
	 * Logs all levels from ERROR to OFF
	 */
	public static final LogLevel ERROR_LEVEL   = new LogLevel("ERROR",   1);
	/**
	 * Logging is off
	 */
	public static final LogLevel OFF_LEVEL     = new LogLevel("OFF",     0);
	
	/**
	 * This static level is shared by the whole application and starts at INFO.
	 */
	public static LogLevel currentLevel;

	/**
	 * Returns the current log level
	 * 
	 * @return The current log level
	 */
	public static LogLevel getCurrentLevel()
	{
		return currentLevel;
	}

	private static LogLevel setLevelByName(String newLevelName)
	{
		return setCurrentLevel(parseLevel(newLevelName));
	}
	
	/**
	 * Internally sets the current log level for the application
	 * 
	 */
	private static LogLevel setCurrentLevel(LogLevel newLevel)
	{
		currentLevel = newLevel;
		return currentLevel;
	}
	
	static
	{
		currentLevel = INFO_LEVEL;
	}
	
	/**
	 * Log levels looked up by name
	 */
	public static final LogLevel[] LEVELS =
	{
		OFF_LEVEL, ERROR_LEVEL, WARNING_LEVEL, INFO_LEVEL, DEBUG_LEVEL, FINE_LEVEL, FINER_LEVEL, FINEST_LEVEL, ALL_LEVEL
	};

	/**
	 * A higher value means finer logging; ALL uses Integer.MAX_VALUE so it is finer than every
	 * other level.
	 */
	public int intLevel;

	/**
	 * Constructs a log level with delegate conctructor on {@link EventInfo#EventInfo(String)}
	 * 
	 * @param name The log level name
	 * @param level The log level
	 */
	private LogLevel(String name, int level)
	{
		super(name);
		intLevel = 0;
		setIntLevel(level);
	}

	/**
	 * Returns the constructor-specified int associated log level
	 * 
	 * @return The int log level
	 */
	public final int getIntLevel()
	{
		return intLevel;
	}

	/**
	 * Parametrizes a log level given its name
	 * 
	 * @param name The log level name
	 * @return The specified log level
	 */
	public static LogLevel parseLevel(String name)
	{
		// Null and "default" both give the current level, not a fixed one.
		if(name == null)
			return getCurrentLevel();
		if(name.equalsIgnoreCase("default"))
			return getCurrentLevel();
		// An unknown name gives INFO, never an exception.
		LogLevel lvl = INFO_LEVEL;
		for(int i = 0; i < LEVELS.length; i++)
			if(name.equalsIgnoreCase(LEVELS[i].value))
			{
				lvl = LEVELS[i];
				break;
			}

		return lvl;
	}

	private void setIntLevel(int l)
	{
		// Negative levels are rejected, so 0 (OFF) is the lowest level allowed.
		if(l < 0)
			throw new IllegalArgumentException("invalid level: " + l);
		else
		{
			intLevel = l;
			return;
		}
	}

	@Override
	public final String toString()
	{
		return value;
	}
}
