package unnamed;

import java.awt.Component;

public final class ColumnRowLayout$PrefHeight extends ColumnRowLayout.SizeMeasure {
  
  private ColumnRowLayout$PrefHeight(DimensionCache cache) { super(cache, null); }
  /**
   * Preferred height, taken from the cache instead of asking the component each time.
   */
  public final int measure(Component component) {
    return cache.getCachedPreferredSize(component).height;
  }

  public ColumnRowLayout$PrefHeight(DimensionCache cache, ColumnRowLayout$1 accessor) { this(cache); }
}
