/*
 * Exposes a set of items through the public items field.
 */
package unnamed;

import java.util.Set;

public final class ItemHolder
{
	public Set items;

	public final void setItems(final Set menuItemSet)
	{
	}
}
