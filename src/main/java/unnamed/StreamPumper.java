package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Continually reads bytes from an input stream and writes them to
 * an output stream.
 *
 */
public final class StreamPumper implements Runnable {
    /**
     * The buffer is allocated once per run, so a later change to bufferSize only takes effect on
     * the next start.
     */
    private static final int DEFAULT_BUFFER_SIZE = Constants2.BUFFER_SIZE;
    private static final int DEFAULT_SLEEP_MILLIS = 5;
    private Thread thread;
    private InputStream input;
    private OutputStream output;
    private int bufferSize;
    /**
     * Written by stop() and read by the pump thread without synchronization or volatile, so the
     * pump may see the change late.
     */
    private boolean stopped;
    /**
     * Set only by the pump thread when run ends with an exception; a null value means no error was
     * recorded.
     */
    public Exception error;
    private int sleepMillis;
    private boolean polling;

    /**
     * Sets up the StreamPumper to read from the given InputStream and write
     * to the given OutputStream.
     *
     * @param input      the InputStream to read from
     * @param output     the OutputStream to write to
     */
    public StreamPumper(InputStream input, OutputStream output) {
        this(input, output, DEFAULT_BUFFER_SIZE);
    }

    /**
     * With pollingVal true the pump checks available() before each read, so stop() can end it even
     * when no data arrives.
     */
    public StreamPumper(InputStream input, OutputStream output, boolean pollingVal) {
        this(input, output, DEFAULT_BUFFER_SIZE, pollingVal);
    }

    /**
     * Sets up the StreamPumper to read from the given InputStream and
     * write to the given OutputStream.
     *
     * @param input      the InputStream to read from
     * @param output     the OutputStream to write to
     * @param bufSizeVal the number of bytes to copy to the OutputStream at a time
     */
    private StreamPumper(InputStream input, OutputStream output, int bufSizeVal) {
        this(input, output, bufSizeVal, false);
    }


    /**
     * Sets up the StreamPumper to read from the given InputStream and
     * write to the given OutputStream.
     *
     * @param input      the InputStream to read from
     * @param output     the OutputStream to write to
     * @param bufSizeVal the number of bytes to copy to the OutputStream at a time
     * @param pollingVal TRUE to call in.available to check for available bytes, FALSE if just making blocking call
     */
    private StreamPumper(InputStream input, OutputStream output, int bufSizeVal, boolean pollingVal) {
        this.input = input;
        this.output = output;
        this.bufferSize = bufSizeVal;
        this.sleepMillis = DEFAULT_SLEEP_MILLIS;
        // Every constructor sets the sleep interval to 5 ms; only the private setter changes it.
        this.polling = pollingVal;
    }

    /**
     * Sets the bufer size used to pump data from the InputStream to the OutputStream.
     *
     * @param val The buffer size
     */
    private void setBufferSize(int val) {
        this.bufferSize = val;
    }

    private void setSleepMillis(int val) {
        this.sleepMillis = val;
    }

    private void setPolling(boolean val) {
        this.polling = val;
    }

    /**
     * Starts the stream pumper
     */
    public final void start() {
        // Clears any earlier stop request, so a stopped pumper can be started again on a new
        // thread.
        stopped = false;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Copies all bytes from the InputStream to the OutputStream.  Terminates
     * when the stream has ended, when stopped while polling, or on error.
     */
    @Override
    public final void run() {
        // In polling mode read(buf) returns at most bufferSize bytes, even when more are
        // available.
        byte[] buf = new byte[bufferSize];
        int length;
        try {
            if (polling) {
                // read and write only if there is data at the input stream
                while (true) {
                    // A stream that reports 0 available bytes is never read, so in polling mode
                    // end of stream is only noticed through an exception or a stop request.
                    if (input.available() == 0) {
                        Thread.sleep(sleepMillis); // sleep minimal time
                        // quits if stop condition is reached outside while
                        if (stopped) return;
                    } else {
                        // only reads if there is data
                        length = input.read(buf);
                        // Writes exactly the bytes read; a -1 here would make write throw, which
                        // ends the loop through the catch block.
                        output.write(buf, 0, length);
                        // Flushing after each chunk passes data on at once instead of leaving it
                        // in a buffer.
                        output.flush();
                        // quits if stop condition is returned
                        if (stopped) return;
                    }
                }
            } else {
                // read and write normally, blocking while there is data available
                while ((length = input.read(buf)) != -1) {
                    // Blocking mode ignores stop(): the loop ends only at end of stream or on an
                    // exception.
                    output.write(buf, 0, length);
                    output.flush();
                }
            }
        } catch (Exception e) {
            // stopped the thread if there is an error
            stopped = true;
            // The input and output streams are left open whether the pump ends normally or on
            // error; the caller closes them.
            error = e;
        }
    }

    /**
     * Stop the Stream Pumper
     */
    /** Waits until the pumping thread has copied all there is. */
    public final void join() throws InterruptedException {
        thread.join();
    }

    public final void stop() {
        stopped = true;
    }

    /**
     * Verifies if a error was recorded while running the stream pumper
     *
     * @return Returns true if an error was recorded, false otherwise
     */
    public final boolean hasError() {
        // Reports only what run recorded; an error that is still being pumped toward is not yet
        // visible here.
        if (error != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gets the error object if it was set in the stream pumper
     *
     * @return Returns the error object in case of error
     */
    public final Exception getError() {
        return error;
    }
    
}
