package unnamed;

import java.io.OutputStream;

import org.apache.tools.ant.BuildException;

/**
 * An external command whose arguments are added one at a time (spaces kept); out and err take its
 * output.
 */
public class BaseCommand extends ProcessRunner {

    public OutputStream out = System.out;

    public OutputStream err = System.err;

    /** Text a subclass gathers before it hands it on as an argument. */
    public StringBuffer buffer = new StringBuffer();

    public BaseCommand(String executable) {
        super(executable);
    }

    public final void addArgument(String argument) {
        arguments.add(argument);
    }

    /** Adds one more argument after those already given. */
    public final void setArgument(String argument) {
        addArgument(argument);
    }

    public int execute() throws BuildException {
        // The streams are bound on every execute, so changing out or err affects the next run.
        setOutput(out);
        setError(err);
        try {
            return run();
        } catch (ConfigurationException e) {
            // Wrapped so that Ant callers see configuration failures as a BuildException.
            throw new BuildException(e);
        }
    }
}
