/*
 * Abstract base for a labelled rule with an optional description and an enabled flag that starts
 * true; getLabel and getName both return the label, and subclasses supply getType.
 */
package unnamed;

public abstract class NamedRule
{
	public String label;
	public String description;
	public boolean enabled = true;
	
	public static final String DISABLED_SUFFIX = " DISABLED";
	
	public NamedRule(String label)
	{
		this.label = label;
	}
	
	public NamedRule(String label, String description)
	{
	  this.label = label;
	  this.description = description;
	}
	
	public abstract String getType();
	
	public final String getLabel()
	{
		return label;
	}
	
	public final String getName()
	{
		return label;
	}
	
	public final String getDescription()
	{
		return description;
	}

	public final void setEnabled(boolean v)
	{
		this.enabled = v;
	}

	public final boolean isEnabled()
	{
		return enabled;
	}
}
