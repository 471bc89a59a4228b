package unnamed;

/**
 * Possible regimes of a business.
 */

public enum RegimeType {
  /**
   * Values are used as they stand; their meaning is not defined here.
   */
  RG,
  RC;

}
