/*
 * Declares an annotation whose only member is a required string array.
 */
package unnamed;

public @interface ValuesAnnotation {

    String[] values();

}
