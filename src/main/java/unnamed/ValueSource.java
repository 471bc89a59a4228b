package unnamed;

/**
 * An object that has a socket handler reference
 */

public interface ValueSource
{

	/**
	 * Returns the value source
	 * @return the value source
	 */
	
	public abstract SocketHandler getSource();

}
