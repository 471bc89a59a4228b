package unnamed;

import org.apache.velocity.app.event.ReferenceInsertionEventHandler;

/**
 * Velocity hook that resolves $req references from the request while rendering.
 */
public final class ReferenceInsertionHandler implements ReferenceInsertionEventHandler
{
	private RequestParamResolver resolver = new RequestParamResolver();

	/**
	 * Dynamically resolves a value passed from the web-application request
	 * 
	 * @param reference The reference (ie: $req.thisfield)
	 * @param value The value of the property 
	 * @return <code>$req.thisfield</code> resolved to its respective value from a servlet request using
	 *         {@linkplain RequestParamResolver} 
	 * @see RequestParamResolver
	 */
	@Override
	public Object referenceInsert(String reference, Object value)
	{
		// Both "$req." and the quiet form "$!req." are handled; null values and other references
		// ($request among them) pass through unchanged.
		if (null != value && (reference.startsWith("$req.") || reference.startsWith("$!req.")))
		{
			return RequestParamResolver.resolve(value.toString());
		}
		return value;
	}
}
