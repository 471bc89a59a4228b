package unnamed;

/**
 * The status slot of RecordValues; nothing fills or reads it.
 */
public final class Status {
}
