/*
 * Memoizes each component's minimum and preferred sizes in two maps keyed by the component, asking
 * the component only on the first lookup. After a component's size changes, remove or clear must
 * be called, or later lookups return the old size. The public constructor ignores its
 * ColumnRowLayout$1 argument and forwards to the private one.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class DimensionCache implements Serializable {
  
  private final Map minimumSizes;
  private final Map preferredSizes;
  
  private DimensionCache(int initialCapacity) {
    minimumSizes = new HashMap(initialCapacity);
    preferredSizes = new HashMap(initialCapacity);
  }
  
  public final void clear() {
    minimumSizes.clear();
    preferredSizes.clear();
  }
  
  public final Dimension getCachedMinimumSize(Component component) {
    Dimension d = (Dimension) minimumSizes.get(component);
    if (d == null) minimumSizes.put(component, d = component.getMinimumSize());
    
    return d;
  }
  
  public final Dimension getCachedPreferredSize(Component component) {
    Dimension d = (Dimension) preferredSizes.get(component);
    if (d == null) preferredSizes.put(component, d = component.getPreferredSize());
    
    return d;
  }
  
  public final void remove(Component component) {
    minimumSizes.remove(component);
    preferredSizes.remove(component);
  }

  public DimensionCache(int initialCapacity, ColumnRowLayout$1 accessor) {
    this(initialCapacity);
  }
}
