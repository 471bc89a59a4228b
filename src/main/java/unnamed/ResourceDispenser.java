/*
 * Abstract pool of Resource objects keyed by session id, with loading, acquisition and release
 * left to subclasses. The no-argument and timeout-only acquire overloads call the abstract acquire
 * with STATUS_OK as the first argument, and with NO_TIMEOUT when no timeout is given. stopAll
 * cancels each stored resource, logging failures and going on. A static logger shared by all
 * instances may be set; without one, warnings go to Logger2.getInstance().
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public abstract class ResourceDispenser
{
  public static final int STATUS_OK = 0;
  public static final int NO_TIMEOUT = -1;
  public static final int NO_RESOURCE = -1;
  public static Logger2 logger;

  public Hashtable resources = new Hashtable();
  public String name;
  public int priority;

  public abstract void load(String uri) throws IOException;

  public abstract void load(PropertyFile props) throws IOException;

  public final int size()
  {
    return this.resources.size();
  }

  public void addResource(Resource res)
  {
    // A resource whose session id is already present replaces the earlier one.
    this.resources.put(res.getSessionId(), res);
  }

  public final Resource acquire() throws ConfigException3
  {
    return this.acquire(STATUS_OK, NO_TIMEOUT);
  }

  public final Resource acquire(long timeout) throws ConfigException3
  {
    return this.acquire(STATUS_OK, timeout);
  }

  public abstract Resource acquire(int cpuAffinity, long timeout)
      throws ConfigException3;

  public abstract void releaseResource(Resource res);

  public final void stopAll()
  {
    Enumeration e = this.resources.keys();

    while (e.hasMoreElements())
    {
      // Keys are cast to String, so session ids must be Strings here.
      String key = (String) e.nextElement();

      try
      {
        ((Resource) this.resources.get(key)).cancel();
      }
      catch (ConfigException3 ce)
      {
        logError("ResourceDispenser::stop():unable to stop Resource:" + key + " " + ce);
      }
    }
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public static void setLogger(Logger2 logger)
  {
    ResourceDispenser.logger = logger;
  }

  private static void logError(String msg)
  {
    if (logger != null)
      logger.warn((Object) msg);
    else
      Logger2.getInstance().warn((Object) msg);
  }

  public final void setPriority(int val)
  {
    this.priority = val;
  }
}
