/*
 * Builds a fixed Portugal daylight-saving rule and uses the "timezone" system property to choose
 * the JVM-wide default zone. On runtimes older than 1.3 it falls back to that rule.
 */
package unnamed;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Calculates Daylight Saving Time for Portugal
 *
 */
public final class LisbonTimeZone extends SimpleTimeZone {
    private static final String LISBON_ZONE_NAME_PROPERTY = "Europe/Lisbon";
    /**
     * Padding with three spaces keeps substring(0, 3) from failing on a short version string; e.g.
     * "1.8.0" gives "1.8", which is compared lexically against "1.3" below.
     */
    private static final String JAVA_VERSION_PREFIX = (System.getProperty("java.version") + "   ").substring(0, 3);
    public static final int RAW_OFFSET = 0;

    public static final String ZONE_ID = LISBON_ZONE_NAME_PROPERTY;
    public static final int DST_START_MONTH = Calendar.MARCH;
    /**
     * A day of -1 with a weekday means the last such weekday of the month, so daylight time starts
     * on the last Sunday of March.
     */
    public static final int DST_START_DAY = -1;
    public static final int DST_START_DAY_OF_WEEK = Calendar.SUNDAY;
    public static final int DST_START_TIME = 1000 * 60 * 60; // 1:00 AM

    public static final int DST_END_MONTH = Calendar.OCTOBER;
    public static final int DST_END_DAY = -1;
    public static final int DST_END_DAY_OF_WEEK = Calendar.SUNDAY;

    public static final int DST_END_TIME = 1000 * 60 * 60 * 2; // 2:00 AM


    /**
     * No property uses the Lisbon rule, "default" in any case keeps the current default, and any
     * other value is looked up as a zone ID. The result replaces the default for every later
     * default-zone lookup in the JVM.
     */
    public static void installDefault() {
        String zoneProperty = System.getProperty("timezone");
        TimeZone tz = null;
        if (zoneProperty == null) {
            if (JAVA_VERSION_PREFIX.compareTo("1.3") < 0) {
                tz = new LisbonTimeZone();
            } else {
                tz = TimeZone.getTimeZone(LISBON_ZONE_NAME_PROPERTY);
                if (tz == null) {
                    tz = new LisbonTimeZone();
                }
            }
        } else if (zoneProperty.equalsIgnoreCase("default")) {
            tz = TimeZone.getDefault();
        } else {
            tz = TimeZone.getTimeZone(zoneProperty);
        }
        TimeZone.setDefault(tz);
    }

    public LisbonTimeZone() {
        super(RAW_OFFSET, ZONE_ID, DST_START_MONTH, DST_START_DAY, DST_START_DAY_OF_WEEK, DST_START_TIME,
            DST_END_MONTH, DST_END_DAY, DST_END_DAY_OF_WEEK, DST_END_TIME);
    }
}
