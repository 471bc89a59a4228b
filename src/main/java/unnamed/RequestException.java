/*
 * Coded exception that also records a target class and reports status 467 for every instance.
 */
package unnamed;

public final class RequestException extends CodedException {
	private static final long  SERIAL_VERSION    = 1L;
	private final Class targetClass;
	private static final String   defaultMessage    = "Não foi possível concluir o seu pedido.";

	/**
	 * Constructors given no message use the fixed default message; only the two taking a Throwable
	 * are public.
	 */
	private RequestException(String title, String type, Class targetClass) {
		this(title, type, targetClass, defaultMessage, (Throwable) null);
	}

	private RequestException(String title, String type, Class targetClass, String msg) {
		this(title, type, targetClass, msg, (Throwable) null);
	}

	public RequestException(String title, String type, Class targetClass, Throwable ex) {
		this(title, type, targetClass, defaultMessage, ex);
	}

	public RequestException(String title, String type, Class targetClass, String msg, Throwable ex) {
		super(title, type, msg, ex);
		this.targetClass = targetClass;
	}

	/**
	 * Fixed, whatever arguments the exception was built with.
	 */
	@Override
	public final int getStatus() {
		return 467;
	}

	private Class getTargetClass() {
		return this.targetClass;
	}
}
