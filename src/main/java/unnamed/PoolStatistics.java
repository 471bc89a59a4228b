package unnamed;

import java.util.HashMap;

/**
 * Gathers statistic information for connection pools.
 */
public abstract class PoolStatistics {

    public PoolStatistics(HashMap properties) {
        this.resourceName = (String) properties.get("resourceName");
        this.parameters = (PropertyFile) properties.get("parameters");
        if (properties.get("logger") != null) {
            // Keeps a copy rather than the given logger, so later changes to that logger do not
            // reach this object.
            this.logger = ((Logger2) properties.get("logger")).copy();
        }
    }

    //----------------------------------------------------- Public interface

    /**
     * Returns results of the statistics in HashMap instance.
     * The map keys are: statistics field names, defined
     * in the static final constants of this class: TOTAL, USED, etc.
     *
     * @return HashMap results
     */
    public abstract HashMap getStatistics();

    //-------------------------------------------------------- Data accessors

    /**
     * Returns parameters that were used to create this object.
     * @return PropertyFile
     */
    public final PropertyFile getParameters() {
        return parameters;
    }

    /**
     * Returns logger that was used to create this object.
     * @return Logger2
     */
    public final Logger2 getLogger() {
        return logger;
    }

    /**
     * Returns name of resource.
     * @return String
     */
    public final String getResourceName() {
        return resourceName;
    }

    /**
     * Returns usage percent (0-100), based on the statistics map, got from
     * getStatistics method.
     *
     * @param statistics HashMap - as returned by getStatistics method
     *
     * @return int  -1 if no statistics specified
     *
     */
    public static int usagePercent(HashMap statistics) {

        if (statistics == null) {
            return -1;
        }

        Integer total = (Integer) statistics.get(TOTAL);
        Integer used = (Integer) statistics.get(USED);
        Integer waiting = (Integer) statistics.get(WAITING);

        // An empty pool counts as fully used. TOTAL, USED and WAITING must all be present, or
        // unboxing throws a NullPointerException.
        if (total.intValue() == 0) {
            return 100;
        }

        // Waiting requests count as usage, so the result can go above 100. Example: total 10, used
        // 8, waiting 4 gives 120.
        Double percent = (new Double(used.doubleValue() + waiting.doubleValue()) /
                          new Double(total.doubleValue())) * 100;
        return percent.intValue();
    }


    //------------------------------------------------------ Public members

    /** Parameters that were used to configure this object */
    public PropertyFile parameters;
    /** Logger which is used in this object */
    public Logger2 logger;
    /** Resource name */
    public String  resourceName;

    /** Statistic field names */
    public final static String TOTAL   = "Total";
    public final static String BLOCKED   = "Blocked";
    public final static String USED    = "Used";
    public final static String WAITING = "Waiting";
    public final static String TYPE    = "Type";

    /** used as "undefined" value */
    public final static int UNLIMITED  = -1;



} // End of PoolStatistics class
