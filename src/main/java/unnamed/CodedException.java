package unnamed;

/**
 * An exception carrying an error code and an error detail.
 */

public abstract class CodedException extends Exception {

    /**
     * A fixed serial version keeps serialized instances readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    public final String code;
    private final String detail;
    

    /**
     * Creates a new instance.
     * 
     * @param code
     *        the error code
     * @param detail
     *        the error detail
     */
    public CodedException(String code, String detail) {
        // The short constructors pass null for the message and cause they omit.
        this(code, detail, null, null);
    }

    /**
     * Creates a new instance.
     * 
     * @param code
     *        the error code
     * @param detail
     *        the error detail
     * @param message
     *        the error message
     */
    public CodedException(String code, String detail, String message) {
        this(code, detail, message, null);
    }

    /**
     * Creates a new instance.
     * 
     * @param code
     *        the error code
     * @param detail
     *        the error detail
     * @param cause
     *        the cause
     */
    public CodedException(String code, String detail, Throwable cause) {
        this(code, detail, null, cause);
    }

    /**
     * Creates a new instance.
     * 
     * @param code
     *        the error code
     * @param detail
     *        the error detail
     * @param message
     *        the error message
     * @param cause
     *        the cause
     */
    public CodedException(String code, String detail, String message, Throwable cause) {
        // The code and detail are kept apart from the message, so getMessage can be null while a
        // code is set.
        super(message, cause);
        this.code = code;
        this.detail = detail;
    }


    /**
     * @return
     *        the status code associated with this exception
     */
    public abstract int getStatus();

    
    /**
     * @return
     *        gets the error code
     */
    public final String getCode() {
        return this.code;
    }

    /**
     * @return
     *        gets the error detail
     */
    public final String getDetail() {
        return this.detail;
    }

}
