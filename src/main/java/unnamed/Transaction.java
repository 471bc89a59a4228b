package unnamed;

/**
 * Life cycle of a unit of work: begin, then either commit or rollback, then close.
 */
public interface Transaction
{
    /**
     * Starts the service.
     */
    public void begin() throws Exception;

    /**
     * Terminates the service (commit).
     */
    public void commit() throws Exception;

    /**
     * Roll backs this service.
     */
    public void rollback() throws Exception;

    /**
     * Destroys this service.
     */
    public void close() throws Exception;
}
