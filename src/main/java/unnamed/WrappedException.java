/*
 * A checked exception that carries another throwable as its cause; its message is the cause's
 * toString.
 */
package unnamed;

public class WrappedException extends Exception {
	
	public WrappedException(Throwable t) {
		super(t);
	}

}
