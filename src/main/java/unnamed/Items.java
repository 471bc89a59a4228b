package unnamed;

import java.util.List;

public final class Items
{
    public List items;

    /**
     * The argument is ignored; the items field keeps its previous value.
     */
    public final void setItems(List items)
    {
        // does not store the list
    }
}
