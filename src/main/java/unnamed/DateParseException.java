package unnamed;

/**
 * A text that cannot be read as a date.
 */
public class DateParseException extends RuntimeException {

    /**
     * Unchecked, so callers parsing dates need not declare it.
     */
    public DateParseException(String message) {
        super(message);
    }
}
