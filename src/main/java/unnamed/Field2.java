package unnamed;

/**
 * A field is the generic component of a message request and message response.
 */
public interface Field2 {
	/**
	 * Type markers for messages. Request passes "PEDIDO" as its type, which matches TYPE_REQUEST.
	 */
	public String TYPE_REQUEST = "PEDIDO";
	public String TYPE_RESPONSE = "RESPOSTA";

	public String getName();
	public String getCode();
	public int getLength();
	public int getOffset();

	public void setName( String name );
	public void setCode( String code );
	public void setLength( int length );
	public void setOffset( int offset );


	public void validate() throws ServiceException;


	/**
	 * Parses the field.
	 */
	public void parse( String message );

	/**
	 * Formats the field into a string.
	 */
	public void appendTo( StringBuffer buffer );


	/**
	 * Writes the field.
	 */
	public void writeTo( Logger logger );
}
