/*
 * Property handler that turns a request string into a Long and reports bad input as a
 * RequestException; isEnabled always returns false.
 */
package unnamed;

import org.jvnet.jaxb.reflection.model.runtime.RuntimePropertyInfo;

public class LongConverter implements RuntimePropertyHandler
{

  /**
   * A null or non-numeric value such as 12a makes Long.parseLong throw, and this becomes a
   * RequestException naming the property, the value and the Long type.
   */
  public static Long parseLong(String propertyName, String value) throws RequestException
  {
    try
    {
      return Long.parseLong(value);
    }
    catch (NumberFormatException ex)
    {
      String message = "Invalid value (" + value + ") for Long parameter: " + propertyName + ".";
      throw new RequestException(propertyName, value, Long.class, message, ex);
    }
  }

  @Override
  public final boolean isEnabled()
  {
    return false;
  }

  @Override
  public final Object resolve(RuntimePropertyInfo propertyInfo, String name, String value) throws CodedException
  {
    return parseLong(name, value);
  }
}
