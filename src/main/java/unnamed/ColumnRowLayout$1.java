/*
 * Empty class, used only as the extra parameter type of the public DimensionCache constructor.
 */
package unnamed;

public final class ColumnRowLayout$1 {
  
}
