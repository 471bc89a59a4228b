/*
 * Logger2 subclass whose only constructor is private and passes everything up.
 */
package unnamed;

public final class ActionEntry extends Logger2 {
	private ActionEntry(String name, LogLevel level, ConsoleLogger appender) {
		super(name, level, appender);
	}
}
