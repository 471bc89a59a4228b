package unnamed;

/**
 * Represents a runtime exception.<br>
 * An AppRuntimeException2 is always a sub-class of RuntimeException.<br>
 *
 */
public final class AppRuntimeException2 extends RuntimeException {
  /**
   * Serialization version.
   */
  private static final long serialVersionUID = -7772383119612795158L;

  /**
   * Creates an instance without an error message and/or error cause.
   */
  public AppRuntimeException2() {
    // Only the no-argument constructor is public, so outside code cannot attach a message or a
    // cause.
    super();
  }

  /**
   * Constructor with a message but no error cause.
   *
   * @param message the error message
   *
   * @see RuntimeException#RuntimeException(String)
   */
  private AppRuntimeException2(String message) {
    // Private constructors are reachable only from inside this class.
    super(message);
  }

  /**
   * Constructor with an error cause but without a message.
   *
   * @param cause a valid error cause
   *
   * @see RuntimeException#RuntimeException(Throwable)
   */
  private AppRuntimeException2(Throwable cause) {
    super(cause);
  }

  /**
   * Constructor with both a message and an error cause.
   *
   * @param message the error message
   * @param cause   a valid error cause
   *
   * @see RuntimeException#RuntimeException(String, Throwable)
   */
  private AppRuntimeException2(String message, Throwable cause) {
    super(message, cause);
  }
}
