/*
 * A ConsoleLogger named "LogStream" that uses the default BracketFormatter and adds no behaviour
 * of its own.
 */
package unnamed;

public final class LogStreamCommand extends ConsoleLogger {

    public LogStreamCommand() {
        this("LogStream", BracketFormatter.getDefault());
    }

    private LogStreamCommand(String name, BracketFormatter formatter) {
        super(name, formatter);
    }

}
