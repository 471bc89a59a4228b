package unnamed;

/**
 * Checks of method arguments.
 */
public final class ArgChecks {

    private ArgChecks() {
    }

    /** Throws a NullPointerException naming the argument when it is null. */
    public static void checkNotNull(Object argument, String description) {
        if (argument == null) {
            // For the description "name" this reads "The name must not be null."
            throw new NullPointerException("The " + description + " must not be null.");
        }
    }
}
