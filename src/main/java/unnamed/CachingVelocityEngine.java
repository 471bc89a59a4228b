/*
 * Remembers whether each template name exists. The first check for a name asks the engine, and the
 * true or false answer is kept for every later call.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.app.VelocityEngine;


public final class CachingVelocityEngine extends VelocityEngine
	{
	
	
	/**
	 * The map is static, so all instances share it. Nothing here removes entries, so an answer
	 * stays fixed once it is cached.
	 */
	private static Map templateCache=Collections.synchronizedMap(new HashMap());
	
	
	@Override
	public boolean templateExists(String template)
		{
		Boolean in=(Boolean)templateCache.get(template);
		if(in!=null)
			{ return in.booleanValue(); }
		boolean isPresent=super.templateExists(template);
		templateCache.put(template,new Boolean(isPresent));
		return isPresent;
		}
	
	}
