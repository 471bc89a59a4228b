package unnamed;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/** 
 * Wraps an existing servlet request with a custom set of parameters and a remote address.
 */
public final class RequestParameterContext extends ServletRequestAdapter { 
	private static final long serialVersionUID = -6857381781995235608L;

	private String fieldName;
	private String fieldLabel;
	private Object firstValue;
	private Object secondValue;
	private String title;

	private Map params;

	/**
	 * Create a fake request with two known values and no parameter keys.
	 */
	public RequestParameterContext( String fieldName, String fieldLabel, Object values, Object title, String address ) {
		// values becomes firstValue and title becomes secondValue. Both keys are null, so no
		// parameter is registered.
		this( fieldName, fieldLabel, values, null, title, null, address );
	}

	/**
	 * Create a fake request with two known parameters.
	 */
	public RequestParameterContext( String fieldName, String fieldLabel, Object firstValue, String firstKey, Object secondValue, String secondKey, String address ) {
		this( fieldName, fieldLabel, firstValue, firstKey, secondValue, secondKey, address, null );
	}

	/**
	 * Create a fake request with a map of parameters
	 */
	public RequestParameterContext( String fieldName, String fieldLabel, Object firstValue, String firstKey, Object secondValue, String secondKey, String address, Map params ) {
		// No underlying request is wrapped. State comes only from the fields and any parameters
		// put below.
		super( null );

		this.fieldName = fieldName;
		this.fieldLabel = fieldLabel;
		this.firstValue = firstValue;
		// The value is kept even without a key. It is exposed as a parameter only when a key is
		// given.
		if ( firstKey != null ) {
			super.put( firstKey, firstValue );
		}
		this.secondValue = secondValue;
		if ( secondKey != null ) {
			super.put( secondKey, secondValue );
		}
		// The address is stored in title, and getRemoteAddr returns it.
		this.title = address;
		this.params = params;
	}

	/**
	 * Wraps the given request and adds the two known parameters.
	 */
	public RequestParameterContext( 
		HttpServletRequest request, 
		String fieldName, 
		String fieldLabel, 
		Object firstValue, 
		String firstKey, 
		Object secondValue, 
		String secondKey ) {
		// title stays null and params stays null here, so getRemoteAddr reports the wrapped
		// request's address.
		super( request );

		this.fieldName = fieldName;
		this.fieldLabel = fieldLabel;
		this.firstValue = firstValue;
		if ( firstKey != null ) {
			super.put( firstKey, firstValue );
		}
		this.secondValue = secondValue;
		if ( secondKey != null ) {
			super.put( secondKey, secondValue );
		}
	}
	/**
	 * Returns the given address, or the inherited one when none was given.
	 */
	@Override
	public final String getRemoteAddr() {
    // A given address takes precedence over the inherited one.
    if ( title != null ) return title;
		return super.getRemoteAddr();
  }

	private String getFieldName()
	{
		return fieldName;
	}

	private String getFieldLabel()
	{
		return fieldLabel;
	}

	private Object getFirstValue()
	{
		return firstValue;
	}

	private Object getSecondValue()
	{
		return secondValue;
	}

	private Map getParams()
	{
		return params;
	}
}
