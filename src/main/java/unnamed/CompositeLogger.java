/*
 * Sends each log call and pushed context to every child logger in the order they were added. copy,
 * getLevel and popContext throw instead, and setLevel goes only to Logger2 and is not forwarded to
 * the children.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CompositeLogger extends Logger2
{

  public List children = new ArrayList();

  public void addChild(Logger2 logger)
  {
    this.children.add(logger);
  }

  private static ConsoleLogger createUnsupported()
  {
    throw new RuntimeException("Not supported");
  }

  private static void noop()
  {
    // do nothing
  }

  @Override
  public final Logger2 copy()
  {
    throw new RuntimeException("Not supported");
  }

  @Override
  public final LogLevel getLevel()
  {
    throw new RuntimeException("Not supported");
  }

  @Override
  public final synchronized void log(LogLevel level, long timeElapsed, Object message, Throwable t)
  {
    Iterator itr = this.children.iterator();
    while (itr.hasNext())
    {
      Logger2 logger = (Logger2) itr.next();
      logger.log(level, timeElapsed, message, t);
    }
  }



  @Override
  public final void pushContext(Object message)
  {
    Iterator itr = this.children.iterator();
    while (itr.hasNext())
    {
      Logger2 logger = (Logger2) itr.next();
      logger.pushContext(message);
    }
  }



  @Override
  public final Object popContext()
  {
    throw new RuntimeException("Not supported");
  }


  @Override
  public final void setLevel(LogLevel level)
  {
    super.setLevel(level);
  }
  

}
