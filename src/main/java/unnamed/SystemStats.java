package unnamed;

import java.util.HashMap;

/**
 * Base of the status classes that ResourceMonitor builds for a resource. It is given the resource's
 * statistics under "stats" and its availability under "availability" (a response time in ms, or
 * one of ResourceAvailabilityCheck's STATUS_ codes), and reduces them to a status level.
 */
public abstract class SystemStats {

  public static final int STAT_ONE = 1;
  public static final int STAT_TWO = 2;
  public static final int STAT_THREE = 3;
  public static final int STAT_FOUR = 4;
  /** No statistics could be had for the resource. */
  public static final int STAT_NINETY_EIGHT = 98;
  /** The resource is unknown or unavailable. */
  public static final int STAT_NINETY_NINE = 99;

  public HashMap stats;
  public Long availability;

  /**
   * m must not be null; a missing "stats" or "availability" key leaves that field null rather than
   * failing.
   */
  public SystemStats(HashMap m) {
    // These casts throw ClassCastException when the map holds other types, such as an Integer
    // under "availability".
    stats = (HashMap) m.get("stats");
    availability = (Long) m.get("availability");
  }

  public abstract int getStatCount();
}
