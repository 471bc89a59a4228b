package unnamed;

/**
 * Holds the connection settings of a server: name, port and timeout.
 */
public final class ServerConfig {
    public String serverName;
    public int serverPort;
    public int timeout;

    public ServerConfig(String serverName, int serverPort, int timeout) {
        this.serverName = serverName;
        this.serverPort = serverPort;
        this.timeout = timeout;
    }
    
    /**
     * Returns a detailed string representation.
     */
    @Override
	public final String toString() {
        // Produces "[serverName=x][serverPort=n][timeout=t]", where a null name prints as "null".
        StringBuilder buff = new StringBuilder();

        buff.append("[serverName=").append(serverName).append("]");
        buff.append("[serverPort=").append(serverPort).append("]");
        buff.append("[timeout=").append(timeout).append("]");
        return buff.toString();
    }
}
