/*
 * Unchecked exception that carries an error code and, when known, a line and column position.
 * Constructors without a code use DEFAULT_CODE, and toString joins code, message and position into
 * one string.
 */
package unnamed;

public class SaftException extends RuntimeException {
    private static final long serialVersionUID = -268820800986627330L;
    public static final String DEFAULT_CODE = "X00";
    public String code;
    /**
     * -1 marks an unset position; constructors without a line or column leave these at -1.
     */
    public int line = -1;
    public int column = -1;

    public SaftException(final String message) {
        this(DEFAULT_CODE, message);
    }

    public SaftException(final String message, final Throwable cause) {
        this(DEFAULT_CODE, message, cause);
    }

    public SaftException(final String code, String message) {
        super(message);
        this.code = code;
    }

    public SaftException(final String code, String message, final Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public SaftException(final String code, final String message, final int line) {
        super(message);
        this.code = code;
        this.line = line;
    }

    public SaftException(final String code, final String message, final int line, final Throwable cause) {
        super(message, cause);
        this.code = code;
        this.line = line;
    }

    public SaftException(final String code, final String message, final int line, final int column) {
        super(message);
        this.code = code;
        this.line = line;
        this.column = column;
    }

    public SaftException(final String code, final String message, final int line, final int column,
            final Throwable cause) {
        super(message, cause);
        this.code = code;
        this.line = line;
        this.column = column;
    }

    public final String getCode() {
        return this.code;
    }

    public final int getLine() {
        return this.line;
    }

    public final int getColumn() {
        return this.column;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        if (this.code != null) {
            buffer.append(this.code).append("-");
        }
        // A null message is appended as the text "null".
        buffer.append(super.getMessage());
        if (this.line != -1) {
            buffer.append(":").append(this.line);
        }
        if (this.column != -1 && this.line != -1) {
            buffer.append(",").append(this.column);
        }
        return buffer.toString();
    }
}
