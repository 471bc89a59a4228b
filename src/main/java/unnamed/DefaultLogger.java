/*
 * Creates a Logger2 at the global LogLevel.currentLevel, writing through whatever
 * ConsoleLogger.forName returns for the given appender name.
 */
package unnamed;

public final class DefaultLogger extends Logger2
{

  public DefaultLogger(String name, String appender)
  {
    super(name, LogLevel.currentLevel, ConsoleLogger.forName(appender));
  }

  private DefaultLogger(String name, String appender, boolean flush)
  {
    super(name, LogLevel.currentLevel, ConsoleLogger.forName(appender));
    for(int i = 0; i < appenders.length; i++)
    {
      appenders[i].setEnabled(flush);
    }
  }

}
