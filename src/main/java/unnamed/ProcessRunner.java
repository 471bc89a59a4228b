/*
 * Launches an external command with its arguments, any extra environment and a working directory.
 * Three StreamPumper threads connect the process's standard input, output and error to
 * configurable streams, which default to the JVM's own. runProcess waits for the process to exit,
 * joins the output and error pumpers, stops the input pumper, destroys the process and rethrows
 * the first pumper error; every failure leaves wrapped in ConfigurationException.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProcessRunner {
    
    private File workingDirectory = new File(".");
    private String command;
    public List arguments;
    private Map environment;
    private InputStream input;
    public OutputStream output;
    public OutputStream error;
    private Process process;
    
    public ProcessRunner(String command) {
        this.command = command;
        this.arguments = new ArrayList();
        this.environment = new HashMap();
        
        this.input = System.in;
        this.output = System.out;
        this.error = System.err;
    }
    
    public final void setWorkingDirectory(File workingDirectory) {
        this.workingDirectory = workingDirectory;
    }
    
    public final void addArguments(String arguments) {
        // The string is split on single spaces, so quoting is not honoured and two spaces in a row
        // give an empty argument: "-a  b" adds "-a", "" and "b".
        String[] array = arguments.split(" ");
        for (int i = 0; i < array.length; i++) {
            this.arguments.add(array[i]);
        }
    }
    
    public final void putEnvironment(String key, String value) {
        this.environment.put(key, value);
    }
    
    public final void setInput(InputStream input) {
        this.input = input;
    }
    
    public final void setOutput(OutputStream output) {
        this.output = output;
    }
    
    public final void setError(OutputStream error) {
        this.error = error;
    }
    
    private String[] buildCommand() {
        String[] command = new String[arguments.size()+1];
        command[0] = this.command;
        int count = 1;
        for (String arg : (List<String>)this.arguments) {
            command[count++] = arg;
        }
        return command;
    }
    
    private String[] buildEnvironment() {
        // Returning null makes Runtime.exec inherit the parent's environment; a non-empty map
        // replaces that environment with only these entries.
        if (this.environment.size() == 0) {
            return null;
        } else {
            String[] environment = new String[this.environment.size()];
            String key;
            String value;
            int count = 0;
            for (Iterator i = this.environment.keySet().iterator(); i.hasNext(); ) {
                key = (String)i.next();
                value = (String)this.environment.get(key);
                // Entries are written as key=value, in HashMap iteration order.
                environment[count++] = key + "=" + value;
            }
            return environment;
        }
    }
    
    public int run() throws ConfigurationException {
        return runProcess();
    }
    
    public final int runProcess() throws ConfigurationException {
        try {
            process = Runtime.getRuntime().exec(buildCommand(), buildEnvironment(), workingDirectory);
            
            StreamPumper in = new StreamPumper(this.input, process.getOutputStream(), true);
            in.start();
            
            StreamPumper out = new StreamPumper(process.getInputStream(), this.output);
            out.start();
            
            StreamPumper err = new StreamPumper(process.getErrorStream(), this.error);
            err.start();
            
            int retVal = process.waitFor();
            // Joining the output and error pumpers after waitFor ensures all output has been
            // copied before the method returns.
            out.join();
            err.join();
            
            in.stop();
            
            process.destroy();
            
            // Pumper errors are checked in the order input, output, error, and only the first one
            // found is thrown.
            if (in.hasError()) {
                throw in.error;
            }
            if (out.hasError()) {
                throw out.error;
            }
            if (err.hasError()) {
                throw err.error;
            }
            return retVal;
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
    }
}
