package unnamed;

import java.awt.Component;

public final class ColumnRowLayout$PrefWidth extends ColumnRowLayout.SizeMeasure {
  
  private ColumnRowLayout$PrefWidth(DimensionCache cache) { super(cache, null); }
  /**
   * Preferred width, taken from the cache instead of asking the component each time.
   */
  public final int measure(Component component) {
    return cache.getCachedPreferredSize(component).width;
  }

  public ColumnRowLayout$PrefWidth(DimensionCache cache, ColumnRowLayout$1 accessor) { this(cache); }
}
