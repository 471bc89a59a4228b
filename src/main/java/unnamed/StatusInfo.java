package unnamed;

/**
 * Information about the status associated with an object
 */

public interface StatusInfo
{

	/**
	 * Indicates if the underlying data is valid or not.
	 * @return true if it is valid, false otherwise
	 */
	
	public abstract boolean isValid();

	/**
	 * Indicates if the underlying data is enabled or not.
	 * @return true if it is enabled, false otherwise
	 */
	
	public abstract boolean isEnabled();

	/**
	 * Returns the status code.
	 * @return the status code
	 */
	
	public abstract String getCode();

	/**
	 * Returns the status description
	 * @return the status description
	 */
	
	public abstract String getText();

}
