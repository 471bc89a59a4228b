/*
 * A ConsoleLogger, created disabled, whose print appends each message plus a newline to the given
 * buffer.
 */
package unnamed;

public final class LogBufferWriter extends ConsoleLogger {

    private StringBuffer buffer;

    public LogBufferWriter(StringBuffer buffer) {
        this.buffer = buffer;
        setEnabled(false);
    }

    @Override
    public final void print(String message) {
        buffer.append(message + '\n');
    }
}
