package unnamed;

/**
 * What a ConnectionSource hands out as its source; nothing asks more of it.
 */
public interface ValueSource2 {
}
