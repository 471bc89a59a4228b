package unnamed;

/**
 * A time of day ("HH:mm:ss") that can stand where a DateValue is expected.
 */
public class TimeValue extends DateValue {

    public TimeValue() {
        // Every instance starts with the time pattern instead of a date one.
        setPattern(TIME_PATTERN);
    }
}
