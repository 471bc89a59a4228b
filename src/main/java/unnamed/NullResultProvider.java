package unnamed;

/**
 * Bean que não faz nada, usado em vez de <code>null</code>
 */
final public class NullResultProvider extends AbstractBean{
	public final String doInitialize() throws Exception{
		// Returning null and being disabled lets callers use this in place of a null bean.
		return null;
	}
	public final boolean isEnabled(){
		return false;
	}
}
