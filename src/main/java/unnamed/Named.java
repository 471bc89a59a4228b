/*
 * Annotation type with one required string element, name, and no default.
 */
package unnamed;

public @interface Named {
    String name();
}
