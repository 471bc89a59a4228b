package unnamed;

import java.util.HashMap;
import java.util.TreeSet;

/**
 * Validation for actions using ResourceMonitor.
 *
 * @see ResourceMonitor
 */
public final class ResourceValidator implements ThrowingAction {

	// HashMap stats of the resource to monitor
	private HashMap resourceMap;

	// Time stamp of when the resource is available
	private Long timestamp;

	// Resource name
	private String resourceName;
	
	// Status of the resource
	private Integer index;

	/**
	 * Must run after apply has set resourceName; otherwise the monitor is queried with null.
	 */
	@Override
	public final void run() throws Exception 
	{
		ResourceMonitor resourceMonitor = ResourceMonitor.getInstance();
		this.resourceMap = resourceMonitor.getResourceStats(resourceName);

		// Time stamp of the next availability of the resource
		this.timestamp = resourceMonitor.getResourceAvailability(resourceName);
		
		// Status of the resource
		this.index = resourceMonitor.getResourceStatus(resourceName, resourceMap, timestamp);
	}

	@Override
	public final Result apply(RequestBase request) throws Exception
	{
		ResourceMonitor resourceMonitor = ResourceMonitor.getInstance();
		String[] allResources = resourceMonitor.resourceDispenser.listDispenserNames();

		// Returning a Result signals a rejected request; returning null means validation passed.
		if (request.getString("resourceName") == null)
		{
			return new Result(null, "Não foi indicado o recurso");
		}

		this.resourceName = request.getString("resourceName");

		// The name is accepted if it is known to either the dispenser or the monitor's own list.
		if ( ! VectorUtils.toVector(allResources).contains(resourceName)
				&& ! ResourceMonitor.getAllResourceNames().contains(resourceName))
		{
			return new Result(null, "O recurso não existe");
		}

		return null;
	}

	public HashMap getResourceMap()
	{
		return this.resourceMap;
	}

	private String getResourceName()
	{
		return this.resourceName;
	}

	public Long getTimestamp()
	{
		return this.timestamp;
	}
	
	public Integer getIndex()
	{
		return this.index;
	}
	
	private Integer findIndex()
	{
		int index = PoolStatistics.usagePercent(resourceMap);
		// -1 from usagePercent means no statistics and is mapped to null.
		if (index == -1) return null;
		return Integer.valueOf(index);
	}
	
	private boolean hasEntries()
	{
		// Returns true only when the resource has a TreeSet of actions that is not empty.
		if (ResourceMonitor.getResourceActions().containsKey(resourceName))
		{
			if
			(
				((TreeSet) ResourceMonitor.getResourceActions().get(resourceName))
					.size() != 0
			)
			{
				return true;
			}
			else
				return false;
		}
		else
			return false;
	}
	
	private static String encodeName(String resourceName)
	{
		ResourceMonitor resourceMonitor = ResourceMonitor.getInstance();
		return resourceMonitor.getResourceDescription(resourceName);
	}
	
	private static GlobalContext getContext()
	{
		return GlobalContext.getInstance();
	}
}
