/*
 * Checked exception carrying a message and optionally a cause; both constructors are private.
 */
package unnamed;

public final class ConfigException extends Exception
{
  private ConfigException(String message)
  {
    super(message);
  }

  private ConfigException(String message, Exception cause)
  {
    super(message, cause);
  }
}
