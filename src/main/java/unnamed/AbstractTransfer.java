package unnamed;

/**
 * Base implementation of {@link Resource}. Most lifecycle methods do nothing;
 * {@link #send()} releases the resource registered for the file path.
 */
public class AbstractTransfer implements Resource {

    /**
     * Timeout constants whose units are not shown here.
     */
    public static final int SHORT_TIMEOUT = 3000;

    public static final int LONG_TIMEOUT = 5000;

    /**
     * The current session identifier.
     */
    public String sessionId;

    /**
     * Path that holds the file being worked upon.
     *
     * @see #setFilePath
     */
    public String filePath;

    public long timestamp;

    /**
     * Deadline to be respected by the the task at hand.
     *
     * @see #setDeadline
     * @see #getDeadline
     */
    public long deadline;

    /**
     * Flag that tells us if this connection handler is/has finished.
     *
     * @see #isFinished()
     */
    public boolean finished;

    @Override
	public final void setFilePath(String filePath) {

        this.filePath = filePath;
    }

    @Override
	public void init() throws ConfigException3 {
    }

    @Override
	public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
	public String getSessionId() {
        return this.sessionId;
    }

	public final long getTimestamp() {
        return timestamp;
    }

	public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

	public final long getDeadline() {

        return this.deadline;
    }

	public final void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    @Override
	public void reset() throws ConfigException3 {
    }

    @Override
	public void cancel() throws ConfigException3 {
    }

    @Override
	public void handleResult(Object result) {
    }

    @Override
	public void finish() throws ConfigException3 {
    }

    @Override
	public void send() throws ConfigException3 {
        // Releases the resource keyed by filePath, so filePath should be set before send is
        // called.
        ResourceManager.releaseResource(filePath, this);
    }

    /**
     * @see #finished
     */
	public boolean isFinished() {

        return finished;
    }

    /**
     * @see #finished
     */
	public void setFinished(boolean finished) {

        this.finished = finished;
    }
}
