/*
 * Declares an annotation with one required string element, value.
 */
package unnamed;

public @interface LookupName {
    String value();
}
