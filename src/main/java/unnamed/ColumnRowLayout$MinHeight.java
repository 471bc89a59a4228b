package unnamed;

import java.awt.Component;

public final class ColumnRowLayout$MinHeight extends ColumnRowLayout.SizeMeasure {
    
    private ColumnRowLayout$MinHeight(DimensionCache cache) {
        super(cache, null);
    }
    /**
     * Minimum height, read through the cache so repeated layouts query the component once.
     */
    public final int measure(Component component) {
        return cache.getCachedMinimumSize(component).height;
    }

    public ColumnRowLayout$MinHeight(DimensionCache cache, ColumnRowLayout$1 accessor) {
        this(cache);
    }
}
