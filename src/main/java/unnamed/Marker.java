/*
 * Declares an annotation with no elements, used purely as a marker.
 */
package unnamed;

public @interface Marker {

}
