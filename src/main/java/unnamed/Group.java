package unnamed;

import java.util.List;

/**
 * A flag and a list of items; the setters do nothing.
 */
public final class Group {
	/**
	 * The fields are public and must be assigned directly, because both setters discard their
	 * argument.
	 */
	public Boolean flag;
	public List items;
	
	public final void setFlag( Boolean flag ) {}
	public final void setItems( List items ) {}
}
