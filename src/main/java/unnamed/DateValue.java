package unnamed;

import java.util.Date;

/**
 * A class representing a date value supporting editable patterns.
 */

public class DateValue extends ExtendedDate
{
	
	/**
	 * A default constructor
	 */
	
  public DateValue()
  {
    this(false);
  }
  
  /**
   * Time fields are zeroed so only the date part is significant.
   */
  private DateValue(boolean lenient)
  {
    setPattern("yyyy-MM-dd");
    setLenient2(lenient);
    setHour(0);
    setMinute(0);
    setSecond(0);
    setMillisecond(0);
  }
  
  
  /**
   * Creates a DateValue with the supplied value and ISO format
   * @param value the date value
   */

	
  public DateValue(String value)
  {
    this();
    parseDate(value);
  }

  
  /**
   * The pattern is set before parsing so the value is read with it, not with the ISO default.
   */
  private DateValue(String value, String pattern)
  {
    this();
    setPattern(pattern);
    parseDate(value);
  }
  
  
  /**
   * Creates a DateValue with the supplied date
   * @param date a Java Date value
   */
  
  public DateValue(Date date)
  {
    this(date, false);
  }
  
  private DateValue(Date date, boolean lenient)
  {
    setPattern("yyyy-MM-dd");
    setLenient2(lenient);
    setDateValue(date);
    setHour(0);
    setMinute(0);
    setSecond(0);
    setMillisecond(0);
  }


	
  /**
   * Only the pattern is set here; leniency and time fields are left as the superclass constructor
   * sets them.
   */
  public DateValue(int year, int month, int day)
  {
    super(year, month, day);
    setPattern("yyyy-MM-dd");
  }

}
