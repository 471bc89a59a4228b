/*
 * Contract for executing a request into a response message, with pluggable logging and statistics.
 */
package unnamed;

public interface RecordHandler {
    int execute(Request request, ResponseMessage responseMessage) throws AppRuntimeException;
    void addIgnorePrefix(String key);
    void setLogger(Logger2 log);
    void setStats(Counter counter);
}
