/*
 * Unchecked exception that carries an element identifier and an optional line number alongside its
 * message. The line stays 0 when a constructor without a line argument is used. toRecord packs
 * element, message and line into a Result, and the message may be null.
 */
package unnamed;

public final class CodedException2 extends RuntimeException {
    private String element = null;
    private int line = 0;

    public CodedException2(String element, String message) {
        super(message);
        this.element = element;
    }

    public CodedException2(String element, String message, Throwable cause) {
        super(message, cause);
        this.element = element;
    }

    public CodedException2(String element, String message, int line) {
        super(message);
        this.element = element;
        this.line = line;
    }

    public CodedException2(String element, String message, int line, Throwable cause) {
        super(message, cause);
        this.element = element;
        this.line = line;
    }

    private String getElement() {
        return element;
    }

    private String getMessageText() {
        return getMessage();
    }

    private int getLine() {
        return line;
    }

    public final Result toRecord() {
        return new Result(element, getMessageText(), line);
    }

}
