/*
 * A message with a public body string; the no-argument constructor names it "Response", and the
 * other constructor takes any name.
 */
package unnamed;

public class ExecutionOutput extends AbstractMessage {

	/** A message body string. */
    public String body;

    public ExecutionOutput() {
        super("Response");
    }

    public ExecutionOutput(String name) {
        super(name);
    }

    public final String getBody() {
        return body;
    }

    public final void setBody(String body) {
        this.body = body;
    }
}
