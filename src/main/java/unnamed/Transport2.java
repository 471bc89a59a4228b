/*
 * A sender that reports whether it is valid, sends to get an ExecutionOutput, and names its
 * endpoint.
 */
package unnamed;

public interface Transport2 {

    public boolean isValid();
    public ExecutionOutput send() throws Exception;
    public String getEndpoint();
}
