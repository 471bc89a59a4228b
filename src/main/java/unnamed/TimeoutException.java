/*
 * Unchecked exception signalling a timeout; only the no-argument constructor is public.
 */
package unnamed;

/**
 *  Indicates a timeout occurred.
 */
public final class TimeoutException extends RuntimeException
{
    public TimeoutException()
    {
        super();
    }

    private TimeoutException(String msg)
    {
        super(msg);
    }
    
    private TimeoutException(long timeout)
    {
        // A timeout of 500 gives the message "500 ms TIMEOUT".
        super(timeout + " ms TIMEOUT");
    }
}
