package unnamed;

public final class DefaultLogger extends Logger2
{

  private DefaultLogger(String name, String appender)
  {
    super(name, LogLevel.currentLevel, new LogAppender(appender));
  }

  /**
   * flush sets the enabled state of every appender, so false silences all output.
   */
  private DefaultLogger(String name, String appender, boolean flush)
  {
    super(name, LogLevel.currentLevel, new LogAppender(appender));
    for(int i = 0; i < appenders.length; i++)
    {
      appenders[i].setEnabled(flush);
    }
  }

}
