package unnamed;

/**
 * Thrown in case of any validation exception within a model.
 */
public final class ValidationException extends TraceException
{
  
  /**
   * This constructor is private, so outside code must always pass a cause.
   */
  private ValidationException(String msg)
  {
    
    super(msg);
    
  }
  
  public ValidationException(String msg, Throwable cause)
  {
    
    super(msg, cause);
    
  }
  
}
