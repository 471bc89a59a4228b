package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Request whose parameters come from a parsed key/value text. Session, method and security queries
 * are unsupported.
 */
public final class KeyValueOptions extends RequestBase
{
	public KeyValueOptions()
	{
	}

	private KeyValueOptions(String pipeline)
	{
		super(pipeline);
	}

	private void applyPairs(String pipeSeparated, String pipeAndColonSeparated)
	{
		Map map = MapTextUtils.parseMap(pipeSeparated, pipeAndColonSeparated, "=");
		Iterator keys = map.keySet().iterator();
		while(keys.hasNext())
		{
			String key = (String)keys.next();
			// A value spelled as the literal text "null" is skipped, so that key is left unset
			// rather than given the string.
			if(!"null".equals(map.get(key)))
			{
				put(key, map.get(key));
			}
		}
	}

	public final Options getSession()
	{
		// IllegalAccessError is an Error, so catch blocks for Exception will not catch it.
		throw(new IllegalAccessError("not implemented"));
	}
	public final Options openSession(boolean hostedWorkspace)
	{
		throw(new IllegalAccessError("not implemented"));
	}

	public final String getMethod()
	{
		throw(new IllegalAccessError("not implemented"));
	}

	public final boolean isSecure()
	{
		throw(new IllegalAccessError("not implemented"));
	}
}
