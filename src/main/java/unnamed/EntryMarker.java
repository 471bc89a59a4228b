/*
 * An empty final class with no members. ImmutableEntry's public constructor takes one as its first
 * argument and ignores it.
 */
package unnamed;

public final class EntryMarker {
}
