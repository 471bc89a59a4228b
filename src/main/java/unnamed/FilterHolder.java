package unnamed;

/**
 * The owner slot of RecordValues; nothing fills or reads it.
 */
public final class FilterHolder {
}
