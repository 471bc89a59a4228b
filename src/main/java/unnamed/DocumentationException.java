package unnamed;

/**
 * Unchecked, so it can be thrown without being declared. It carries an optional error code and
 * position alongside the message. Constructors that take neither leave the defaults below.
 */
public final class DocumentationException extends RuntimeException {
    /**
     * Stays null unless a constructor that takes an error code was used.
     */
    public String errorCode = null;
    /**
     * -1 marks that no position was given; every constructor with an int argument overwrites it.
     */
    public int errorPosition = -1;

    /**
     * Creates an empty new instance.
     */
    public DocumentationException() {
        super();
    }

    /**
     * Constructor which allows to specify an exception.
     */
    private DocumentationException(Throwable t) {
        super(t);
    }

    /**
     * Constructor which allows to specify an exception message.
     * @param s The message associated with the exception.
     */
    public DocumentationException(String s) {
        super(s);
    }

    /**
     * Constructor which allows to specify an exception message and the respective cause.
     * @param s The message associated with the exception.
     * @param t The cause exception.
     */
    public DocumentationException(String s, Throwable t) {
        super(s, t);
    }

    /**
     * Constructor which allows to specify an exception message and the respective occur point.
     * @param s The message associated with the exception.
     * @param i The point where the exception occured.
     */
    public DocumentationException(String s, int i) {
        super(s);
        // Any int is accepted, so passing -1 here cannot be told apart from giving no position.
        errorPosition = i;
    }

    /**
     * Constructor which allows to specify an exception message and the respective occur point along with a cause exception.
     * @param s The message associated with the exception.
     * @param i The point where the exception occured.
     * @param t The cause exception.
     */
    private DocumentationException(String s, int i, Throwable t) {
        super(s, t);
        errorPosition = i;
    }

    /**
     * Constructor which allows to specify an exception code and message.
     * @param errorCode The exception code.
     * @param s The message associated with the exception.
     */
    public DocumentationException(String errorCode, String s) {
        super(s);
        this.errorCode = errorCode;
    }

    /**
     * Constructor which allows to specify an exception code and message along with a cause exception.
     * @param errorCode The exception code.
     * @param s The message associated with the exception.
     * @param t The cause exception.
     */
    private DocumentationException(String errorCode, String s, Throwable t) {
        super(s, t);
        this.errorCode = errorCode;
    }

    /**
     * Constructor which allows to specify an exception code and message along with the point where it occured.
     * @param errorCode The exception code.
     * @param s The message associated with the exception.
     * @param i The point where the exception occured.
     */
    private DocumentationException(String errorCode, String s, int i) {
        super(s);
        this.errorCode = errorCode;
        this.errorPosition = i;
    }

    /**
     * Constructor which allows to specify an exception code and message along with a cause exception and the
     * point where it occured.
     * @param errorCode The exception code.
     * @param s The message associated with the exception.
     * @param i The point where the exception occured.
     * @param t The cause exception.
     */
    private DocumentationException(String errorCode, String s, int i, Throwable t) {
        super(s, t);
        this.errorCode = errorCode;
        this.errorPosition = i;
    }

    /**
     * Returns the code for this error.
     * @return String The code for this Exception.
     */
    private String getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the point where this error occured.
     * @return int The position for this Exception.
     */
    private int getErrorPosition() {
        return errorPosition;
    }
}
