/*
 * Reads the DispenserStats stored under "ResourceStats" and reports its counters in a new map. The
 * "Blocked" entry takes the failures counter, and "Type" is always the same constant label.
 */
package unnamed;

import java.util.HashMap;

public class ResourceStatsMap extends PoolStatistics
{
	public ResourceStatsMap(HashMap map)
	{
		super(map);
		this.resourceStats = (DispenserStats)map.get("ResourceStats");
	}

	public final HashMap getStatistics()
	{
		HashMap map = new HashMap();
		Integer total = this.resourceStats.total;
		Integer blocked = this.resourceStats.failures;
		Integer used = this.resourceStats.used;
		Integer waiting = this.resourceStats.waiting;
		map.put("Total", total);
		map.put("Blocked", blocked);
		map.put("Used", used);
		map.put("Waiting", waiting);
		map.put("Type","Opensoft");
		return map;
	}

	private DispenserStats resourceStats;
}
