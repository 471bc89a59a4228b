package unnamed;

import java.awt.Component;

public final class ColumnRowLayout$MinWidth extends ColumnRowLayout.SizeMeasure {
  
  private ColumnRowLayout$MinWidth(DimensionCache cache) { super(cache, null); }
  /**
   * Minimum width, taken from the cache instead of asking the component each time.
   */
  public final int measure(Component component) {
    return cache.getCachedMinimumSize(component).width;
  }

  public ColumnRowLayout$MinWidth(DimensionCache cache, ColumnRowLayout$1 accessor) { this(cache); }
}
