/*
 * Declares one method through which implementations report a ResponseType.
 */
package unnamed;

public interface Provider2 {
	
	ResponseType getResponseType();

}
