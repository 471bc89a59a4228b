package unnamed;

/**
 * A class that represents a lifecycle of an object.
 * 
 * <p>
 * A stage has the following lifecycle stages each of which can be used to  
 * signal the implementation class whether to execute one of the specified
 * self-defined functions. 
 * </p>
 *  
 * 
 */
public interface Stage
{
  
  /**
   * Implementations may throw any exception from each lifecycle step.
   */
  public abstract void init() throws Exception;
  
  public abstract void start() throws Exception;
  
  public abstract void stop() throws Exception;
  
  public abstract void dispose() throws Exception;
  
}
