/*
 * Base for rules that evaluate in two steps, each preparing resources before a subclass builder
 * produces the result string. evaluatePrimary and evaluateSecondary both hand this rule's stats to
 * the host proxy of a non-null proxy resource, request a connection from a non-null pool, then
 * call buildPrimary or buildSecondary. execute and both evaluate methods are final, so subclasses
 * vary only the two builders.
 */
package unnamed;

public abstract class AbstractTwoStepRule extends AbstractRule
{
	
  public AbstractTwoStepRule(String name, String description, String plugin, long value, String unit, long max)
  {
  	super(name, description, plugin, value, unit, max);
  }
  
  public AbstractTwoStepRule(String name, String description, String plugin, String unit)
	{
		super(name, description, plugin, unit);
	}

	public AbstractTwoStepRule(String name, String description, String plugin)
  {
    super(name, description, plugin);
  }

  public AbstractTwoStepRule(String name, String description, long value, String unit, long max)
  {
  	super(name, description, value, unit, max);
  }
  
  /**
   * Only ConfigException3 is translated, into a ServiceUnavailableException that keeps just its
   * message; other exceptions from the superclass pass through unchanged.
   */
  @Override
  public final String execute(Object value, FacesMessageHandler handler)
      throws ConfigException3, Exception
  {
    try
    {
      return super.execute(value, handler);
    }
    catch (ConfigException3 e)
    {
      throw new ServiceUnavailableException(e.getMessage());
    }
  }

  @Override
  public final String evaluatePrimary(Resource proxy, Resource connections, Object value, FacesMessageHandler handler)
      throws Exception
  {
  	HostProxy pp = null;
  	if (proxy != null)
  	{
  		// A non-null proxy must be a ManagedResource or this cast throws ClassCastException;
  		// connections must likewise be a ConnectionPool.
  		ManagedResource mr = (ManagedResource)proxy;
  		pp = mr.getHostProxy();
  	}
  	
  	if (pp != null)
  	{
  		pp.setStats(this.stats);
  	}
  	
  	if (connections != null)
			((ConnectionPool)connections).getConnection();
		
    return buildPrimary();
  }
  
  public abstract String buildPrimary()
  		throws Exception;
  

  @Override
  public final String evaluateSecondary(Resource proxy, Resource connections, Object value, FacesMessageHandler handler)
      throws Exception
  {
  	// As in evaluatePrimary, both resources are optional here, and a null is skipped.
  	HostProxy pp = null != proxy? ((ManagedResource)proxy).getHostProxy() : null;

  	if (pp != null)
  		pp.setStats(this.stats);
  	
  	if (connections != null)
		((ConnectionPool)connections).getConnection();
    return buildSecondary();
  }
  
  public abstract String buildSecondary()
  		throws Exception;
}
