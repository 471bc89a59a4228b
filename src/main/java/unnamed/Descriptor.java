/*
 * Read-only accessors for a float weight, a label, a title and a code.
 */
package unnamed;

public interface Descriptor {
	public float getWeight() ;
	public String getLabel();
	public String getTitle() ;
	public String getCode();
}
