package unnamed;

import java.util.List;

/** 
 * The form validator contains routines to validate the fields of a request.
 */
public final class FormValidator
{
	public RequestBase request;

	/**
	 * Checks the fields of request; each check throws DocumentationException naming the field.
	 */
	public FormValidator( RequestBase request )
	{
		this.request = request;
	}

	/**
	 * Verifica se o campo está preenchido.
	 */
	public void requireField( String name, String displayName )
		throws DocumentationException
	{
		// A null value and an empty string are both treated as not filled in. Only this check
		// rejects an absent field; the checks below skip null values and leave them to it.
		if( request.getString(name) == null || request.getString(name).length() == 0 )
			throw new DocumentationException(name,
				"O campo "+displayName+" tem que estar preenchido.");
	}

	/**
	 * Verifica se o campo tem o mínimo de carateres requerido.
	 */
	public void checkMinLength( String name, String displayName, int minimum )
	{
		// A null value passes, so a length limit on its own never makes a field mandatory.
		if( request.getString(name) != null && request.getString(name).length() < minimum )
			throw new DocumentationException(name,
				"O campo "+displayName+" deve ter pelo menos "+minimum+" carateres.");
	}

	/**
	 * Verifica o número maximo de carateres permitido.
	 */
	public void checkMaxLength( String name, String displayName, int maximum )
	{
		if( request.getString(name) != null && request.getString(name).length() > maximum )
			throw new DocumentationException(name,
				"O campo "+displayName+" não pode exceder "+maximum+" carateres.");
	}

	/**
	 * Verifica se o campo é numérico.
	 */
	public void checkNumeric( String name, String displayName )
	{
		// The value has to pass this check before getInt in the value checks below can be relied
		// on to read it.
		if( request.getString(name) != null && !StringUtils.isNumeric(request.getString(name)) )
			throw new DocumentationException(name,
				"O campo "+displayName+" tem que ser numérico.");
	}

	/**
	 * Verifica o valor mínimo.
	 */
	public void checkMinValue( String name, String displayName, int minimum )
	{
		// getInt is reached only when the string value is non-null.
		if( request.getString(name) != null && request.getInt(name) < minimum )
			throw new DocumentationException(name,
				"O campo "+displayName+" deve ser maior ou igual a "+minimum+".");
	}

	/**
	 * Verifica o valor máximo.
	 */
	public void checkMaxValue( String name, String displayName, int maximum )
	{
		if( request.getString(name) != null && request.getInt(name) > maximum )
			throw new DocumentationException(name,
				"O campo "+displayName+" deve ser menor ou igual a "+maximum+".");
	}

	/**
	 * Verifica se o valor corresponde a um dos possiveis.
	 */
	public void checkAllowedValues( String name, String displayName, String allowedValues )
	{
		// The allowed values are split on commas and compared with equals, so matching is exact
		// and case-sensitive.
		List values = ListUtils.split( allowedValues, "," );

		if( request.getString(name) != null && !values.contains(request.getString(name)) )
			throw new DocumentationException(name,
				"O campo "+displayName+" deve corresponder a um destes valores: "+allowedValues+".");
	}

	/**
	 * Verifica o montante em valor Euro.
	 */
	public void checkEuroAmount( String name, String displayName )
	{
		if( request.getString(name) != null && !EuroAmount.isValid(request.getString(name)) )
			throw new DocumentationException(name,
				"O campo "+displayName+" deve conter um valor válido em euros.");
	}
}
