/*
 * Writes formatted log lines to standard output and keeps a static shared instance that can be
 * replaced by a class chosen by name. log passes each event through the BracketFormatter and then
 * to print, which writes only while the logger is enabled. Enabling opens a fresh auto-flushing
 * writer over System.out, and disabling drops the writer.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Stack;

public class ConsoleLogger extends EventInfo {

	/**
	 * Public and mutable: getInstance(className) and setInstance replace it for every later
	 * getInstance() caller.
	 */
	public static ConsoleLogger instance = new ConsoleLogger();
	//
	public PrintWriter writer;
	//
	public BracketFormatter formatter = null;
	public boolean enabled = true;

	public static ConsoleLogger getInstance() {
		return instance;
	}

	/**
	 * Replaces the shared instance; with null or "default" it reassigns the current instance to
	 * itself.
	 */
	public static ConsoleLogger getInstance(final String className) {
		return setInstance(ConsoleLogger.forName(className));
	}

	public static ConsoleLogger setInstance(final ConsoleLogger instance) {
		ConsoleLogger.instance = instance;
		return instance;
	}

	/**
	 * Null or "default" returns the current shared instance; a name without a dot is looked up in
	 * this program's package.
	 */
	public static ConsoleLogger forName(final String className) {
		if (className == null) {
			return getInstance();
		}
		if (className.equalsIgnoreCase("default")) {
			return getInstance();
		}
		String qualifiedName = className;
		// e.g. "ConsoleLogger" becomes "unnamed.ConsoleLogger"; a name that contains a dot is used
		// as given.
		if (className.indexOf(".") == -1) {
			qualifiedName = ConsoleLogger.class.getPackage().getName() + "." + className;
		}
		return (ConsoleLogger) Reflections.newInstanceOf(qualifiedName);
	}

	public ConsoleLogger() {
		this("console", BracketFormatter.getDefault());
	}

	public ConsoleLogger(final String className, final BracketFormatter formatter) {
		this(className, formatter, true);
	}

	public ConsoleLogger(final String className, final BracketFormatter formatter, final boolean enabled) {
		super(className);
		this.formatter = formatter;
		setEnabled(enabled);
	}

	public final BracketFormatter getFormatter() {
		return formatter;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public void log(final LogLevel level, final ExtendedDate date, final long status, final Stack stack, final Object message, final Throwable cause) {
		// Needs a non-null formatter; the no-argument constructor supplies
		// BracketFormatter.getDefault().
		print(formatter.format(level, date, status, stack, message, cause));
	}

	public void print(final String value) {
		// Checked before the writer is used, because setEnabled(false) sets the writer to null.
		if (enabled) {
			writer.println(value);
		}
	}

	public final void setFormatter(final BracketFormatter formatter) {
		this.formatter = formatter;
	}

	public final void setEnabled(final boolean enabled) {
		this.enabled = enabled;
		if (this.enabled) {
			try {
				// Output is encoded as ISO-8859-1, so characters outside that set are replaced,
				// and autoflush makes each println flush. Each call with true builds a new writer.
				writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(System.out, "ISO8859_1")), true);
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		} else {
			writer = null;
		}
	}
}
