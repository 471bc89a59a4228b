/*
 * Annotation with one required string element; without @Retention it is not visible to reflection
 * at runtime.
 */
package unnamed;

public @interface Label2 {
    public String value();
}
