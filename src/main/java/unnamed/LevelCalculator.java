package unnamed;

import java.util.HashMap;

/**
 * Classifies the usage percentage of the fetched stats into levels.
 * <p>
 * <= 60%             STAT_ONE
 * > 60% and <= 85%   STAT_TWO
 * > 85% and < 100%   STAT_THREE
 * >= 100%            STAT_FOUR
 */

public class LevelCalculator extends SystemStats {
  public LevelCalculator(HashMap m) {
    super(m);
  }

  /**
   * Computes the level from the fetched stats, or STAT_NINETY_NINE if the resource is unavailable.
   */
  @Override
  public final int getStatCount() {
    HashMap m = stats;

    // Unavailability is checked first and overrides any usage value.
    if (availability.longValue() == ResourceAvailabilityCheck.STATUS_UNAVAILABLE) {
      return STAT_NINETY_NINE;
    }

    int usagePct = PoolStatistics.usagePercent(m);

    // Boundaries as in the class comment, e.g. 85 gives STAT_TWO and 100 or more gives STAT_FOUR.
    if (usagePct <= 60) {
      return STAT_ONE;
    } else if ((usagePct > 60) && (usagePct <= 85)) {
      return STAT_TWO;
    } else if ((usagePct > 85) && (usagePct < 100)) {
      return STAT_THREE;
    }

    return STAT_FOUR;
  }
}
