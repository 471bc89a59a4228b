/*
 * Base for availability checks. The constructor reads the dispenser, parameter file, resource name
 * and logger from a HashMap under fixed keys, and subclasses implement checkAvailability and
 * measureResponseTime. The negative STATUS constants let measureResponseTime report failure
 * through the same long that otherwise carries a time. Each instance copies the logger, which
 * stays null when the map has no logger entry.
 */
package unnamed;

import java.util.HashMap;

public abstract class ResourceAvailabilityCheck {
    public static long STATUS_UNAVAILABLE = -1L;
    public static long STATUS_FAILED = -2L;
    public static long STATUS_TIMEOUT = -3L;
    public static long STATUS_CANCELLED = -4L;
    public static long STATUS_UNKNOWN = -5L;
    private ResourceDispenser resourceDispenser;
    private PropertyFile parameters;
    public Logger2 logger;
    private String resourceName;

    public ResourceAvailabilityCheck(HashMap params) {
        // A missing key leaves its field null; a value of the wrong type throws ClassCastException
        // right here.
        resourceDispenser = (ResourceDispenser) params.get("resourceDispenser");
        parameters = (PropertyFile) params.get("parameters");
        resourceName = (String) params.get("resourceName");
        if (params.get("logger") != null) {
            logger = ((Logger2) params.get("logger")).copy();
        }
    }

    public abstract boolean checkAvailability();

    public abstract long measureResponseTime();

    /**
     * @return Returns the dispenser.
     */
    public final ResourceDispenser getResourceDispenser() {
        return resourceDispenser;
    }

    /**
     * @return Returns the parameters.
     */
    public final PropertyFile getParameters() {
        return parameters;
    }

    /**
     * @return Returns the logger.
     */
    public final Logger2 getLogger() {
        return logger;
    }

    /**
     * @return Returns the resourceName.
     */
    public final String getResourceName() {
        return resourceName;
    }
}
