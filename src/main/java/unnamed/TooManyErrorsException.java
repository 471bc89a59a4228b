package unnamed;

/**
 * 
 * Raised when the maximum number of errors in a SAFT analysis is exceeded.
 * 
 */

public final class TooManyErrorsException extends SaftException
{

	private final static long serialVersionUID = -4267325633120450819L;
	
	/**
	 * Creates a new exception indicating that the maximum number of errors allowed in a SAFT analysis is exceeded.
	 * In this case it wasn't possible to determine the location of the error in the SAFT file.
	 * @param errors the current number of errors found
	 * @param maxErrors the maximum number of errors allowed
	 */
	
	private TooManyErrorsException(int errors, int maxErrors)
	{
		// All constructors use code X00; this one carries no line or column.
		super("X00", "Número máximo de erros excedido: " + errors + " > " + maxErrors);
	}
	
	/**
	 * Creates a new exception indicating that the maximum number of errors allowed in a SAFT analysis is exceeded.
	 * @param errors the current number of errors found
	 * @param maxErrors the maximum number of errors allowed
	 * @param line the line where the error was detected
	 * @param column the column where the error was detected
	 */
	
	public TooManyErrorsException(int errors, int maxErrors, int line, int column)
	{
		super("X00", "Número máximo de erros excedido: " + errors + " > " + maxErrors, line, column);
	}
	
	
	/**
	 * Creates a new exception indicating that the maximum number of errors allowed in a SAFT analysis is exceeded.
	 * @param errors the current number of errors found
	 * @param line the line where the error was detected
	 * @param column the column where the error was detected
	 */

	
	private TooManyErrorsException(int errors, int line, int column)
	{
		// Message without a maximum, used when only the error count is known.
		super("X00", "Número máximo de erros excedido (" + errors + ")", line, column);
	}
	
	
	private TooManyErrorsException(String msg, int line, int column)
	{
		super("X00", msg, line, column);
	}
	
	
	
}
