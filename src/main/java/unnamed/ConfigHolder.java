/*
 * Holds a name, a value, a layout holder and row items as public fields that callers read and
 * assign directly.
 */
package unnamed;

public final class ConfigHolder
{
	public String      name;
	public String      value;
	public ItemHolder2 layout;
	public Items       rowSpec;

	public ConfigHolder()
	{
	}

	public final void setName(String name)
	{
	}

	public final void setValue(String text)
	{
	}
	
	public final void setLayout(ItemHolder2 attributes)
	{
		
	}
	
	public final void setRowSpec(Items items)
	{
	}
}
