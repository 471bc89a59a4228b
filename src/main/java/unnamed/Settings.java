package unnamed;

/**
 * The layout style the builders follow; ReportFields is the one in use.
 */
public abstract class Settings {

    public static Settings getInstance() {
        // This always returns ReportFields.INSTANCE.
        return ReportFields.INSTANCE;
    }

    /** Whether button bars keep their buttons in the given order (else they reverse it). */
    public abstract boolean isFiltered();
}
