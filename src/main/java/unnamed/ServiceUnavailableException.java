package unnamed;

/**
 * Unchecked exception raised when the central system cannot be reached.
 */
public final class ServiceUnavailableException extends AppRuntimeException {

	/**
	 * Constructs a <code>ServiceUnavailableException</code> with the detail message "Sistema Central Indisponivel".
	 */
	public ServiceUnavailableException() {
		super("Sistema Central Indisponível");
	}

	/**
	 * Constructs an <code>ServiceUnavailableException</code> with the specified detail message.
	 */
	public ServiceUnavailableException(String message) {
		super(message);
	}

}
