/*
 * Lifecycle contract for a resource whose init, cancel, finish, reset and send may throw
 * ConfigException3; it also takes a file path, session id and result.
 */
package unnamed;

public interface Resource {
	
	public abstract void init() throws ConfigException3;
	
	public abstract void cancel() throws ConfigException3;

	public abstract void finish() throws ConfigException3;
	
	public abstract void reset() throws ConfigException3;

	public abstract void setFilePath(String filePath);

	public abstract void setSessionId(String sessionId);

	public abstract String getSessionId();

	public abstract void handleResult(Object result);

	public abstract void send() throws ConfigException3;

}
