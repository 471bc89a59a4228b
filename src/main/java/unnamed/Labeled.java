package unnamed;

/**
 * An object with a discrete label.
 * 
 */

public interface Labeled
{
	/**
	 * Returns a label associated with this object
	 * @return the label
	 */
	
	public abstract String getLabel();
}
