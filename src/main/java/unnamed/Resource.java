package unnamed;

public interface Resource {
	
	public abstract void init() throws ConfigException3;
	
	public abstract void cancel() throws ConfigException3;

	public abstract void finish() throws ConfigException3;
	
	public abstract void rollback() throws ConfigException3;

	public abstract void setTitle(String title);

	public abstract void setSessionId(String sessionId);

	public abstract String getLabel();

	public abstract void setContext(Object context);

	public abstract void commit() throws ConfigException3;

}
