package unnamed;

import java.util.HashMap;

/**
 * Always reports failure: response time STATUS_FAILED, and never available.
 */
public final class ExpiringMap extends ResourceAvailabilityCheck {

  private ExpiringMap(HashMap resources) {
    
    super(resources);
  }
  
  @Override
  public final long measureResponseTime() {
  
    return STATUS_FAILED;
  }
  
  @Override
  public final boolean checkAvailability() {
    
    return false;
  }  
}
