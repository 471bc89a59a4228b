/*
 * Declares a single isValid check for objects that can report whether they are valid.
 */
package unnamed;

public interface Validatable {
	public boolean isValid();
}
