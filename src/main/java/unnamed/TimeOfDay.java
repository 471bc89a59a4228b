/*
 * Date value that formats as hours, minutes and seconds. Every other constructor runs the
 * no-argument one first, so the HH:mm:ss pattern is in place before a value is parsed or assigned.
 */
package unnamed;

import java.util.Date;

public final class TimeOfDay extends ExtendedDate {

  //==================================================================================================
  //
  // Public Object Constants
  //
  //=========================

  public static final ExtendedDate MIDNIGHT = new TimeOfDay("00:00:00");

  //==================================================================================================
  //
  // Public Constructors
  //
  //=====================

  /**
   * Data e Hora Atuais
   */
  public TimeOfDay() {
    setPattern("HH:mm:ss");
  }

  private TimeOfDay(final String value) {
    this();
    parseDate(value);
  }

  private TimeOfDay(final Date value) {
    this();
    setDateValue(value);
  }

  public TimeOfDay(final long dateInMillis) {
    this();
    setMillis(dateInMillis);
    // After setting the time, this constructor moves it back one hour; for example, 3600000 ms
    // ends up at the value for 0 ms.
    addHours(-1);
  }

  public TimeOfDay(final int hour, final int minute, final int second) {
    this();
    setTimeOfDay(hour, minute, second);
  }

  private TimeOfDay(final int hour, final int minute, final int second, final int millisecond) {
    this();
    setTimeOfDay(hour, minute, second, millisecond);
  }
}
