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

	public String getType();
	public String getCode();
	public int getDataLength();
	public int getVersion();

	public void setType( String name );
	public void setCode( String code );
	public void setDataLength( int length );
	public void setVersion( int offset );


	public void validate() throws ServiceException;


	/**
	 * Parses the field.
	 */
	public void parse( String message );

	/**
	 * Formats the field into a string.
	 */
	public void format( StringBuffer buffer );


	/**
	 * Writes the field.
	 */
	public void log( Logger2 logger );
}
