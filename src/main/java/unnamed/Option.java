/*
 * Annotation for a named, described option; none of the three elements has a default, so each use
 * must set all of them.
 */
package unnamed;

public @interface Option {
    String name();
    String description();
    boolean required();
}
