/*
 * Collects entries, each keyed by a string and carrying a label and a map, and lets later calls
 * update them by key. add never checks for an existing key, so recordException and setDuration
 * update every entry with a matching key and do nothing when none matches. getEntries returns the
 * live list, so callers see later additions and can change it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ValidationLog
{

	
	public List entries = new ArrayList();
	
	public final void add(String key, String description, Map underlying)
	{
		Entry entry = new Entry(underlying, key, description);
		entries.add(entry);
	}
	
	public final void recordException(String key, Exception e)
	{
		Iterator iterator = entries.iterator();
		while (iterator.hasNext())
		{
			Entry entry = (Entry)iterator.next();
			// A stored null key makes equals throw NullPointerException here; a null argument just
			// matches no entry.
			if (entry.key.equals(key))
			{
				entry.message = e.toString();
			}
		}
	}
	
	public final void setDuration(String key, long duration)
	{
		Iterator iterator = entries.iterator();
		while (iterator.hasNext())
		{
			Entry entry = (Entry)iterator.next();
			if (entry.key.equals(key))
			{
				entry.duration = duration;
			}
		}
	}
	
	public final List getEntries()
	{
		return entries;
	}
	
	public static final class Entry
	{
		
		public Map map;
		public String key;
		public String label;
		public String message;
		public long duration;
		public String note;
		
		Entry(Map map, String key, String label)
		{
			this.map = map;
			this.key = key;
			this.label = label;
			this.duration = 0;
		}
		
		public final Map getMap()
		{
			return map;
		}
		
		private void setMap(Map map)
		{
			this.map = map;
		}
		
		public final String getKey()
		{
			return key;
		}
		
		private void setKey(String key)
		{
			this.key = key;
		}
		
		// true when a message has been recorded
	 	public final boolean isValid()
    {
    	// True once recordException has run for this key, since it stores the exception's
    	// toString, or after setMessage with non-blank text.
    	if (!StringUtils.isBlank(message))
    		return true;
    	return false;
    }

		public final String getMessage()
		{
			return message;
		}
		
		public final void setMessage(String message)
		{
			this.message = message;
		}
		
		public final String getLabel()
		{
			return label;
		}
		
		public final long getDuration()
		{
			return duration;
		}
		
		public final void setDuration(long duration)
		{
			this.duration = duration;
		}
		
		public final String getNote()
		{
			return note;
		}
		
		public final void setNote(String note)
		{
			this.note = note;
		}
	}
}
