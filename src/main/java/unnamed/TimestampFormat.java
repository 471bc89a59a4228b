package unnamed;

/**
 * The type of DbRecord's timestamp format slot; nothing fills or reads it.
 */
public final class TimestampFormat {
}
