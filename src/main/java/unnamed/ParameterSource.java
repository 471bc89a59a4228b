package unnamed;

import java.util.Map;

/**
 * A Provider2 that also exposes a name and a map of parameters.
 */
public interface ParameterSource extends Provider2 {

  /**
   * Returns the current value of this provider's parameters.
   */
  public Map getParameters();
  
  public String getName();  
}
