package unnamed;

import java.util.Date;

/**
 * Extends ExtendedDate to provide convenience methods for quarter-based date calculations or display.
 */

public final class Quarter extends ExtendedDate {
  /**
   * Index 0 is the first quarter; callers pass 1 to 4.
   */
  public static final String[] QUARTER_NAMES = {
          "1º Trimestre", "2º Trimestre", "3º Trimestre", "4º Trimestre"};

  /**
   * Constructor - current date.
   */
  public Quarter() {
    super();
  }

  /**
   * Constructor - specified date.
   *
   * @param date a Date
   */
  private Quarter(Date date) {
    super(date);
  }

  /**
   * Constructor for a specified year and quarter.
   *
   * @param year the year of a quarter
   * @param quarter a number between 1 and 4
   */
  private Quarter(int year, int quarter) {
    // Months are zero-based, so quarter 2 starts at month 3, which is April.
    super(new ExtendedDate(year, (quarter - 1) * 3, 1));
  }

  /**
   * Retrieves the name of the specified quarter (numeric representation).
   *
   * @param quarter quarter numeric representation
   */
  private static String quarterName(int quarter) {
    return QUARTER_NAMES[quarter - 1];
  }

  /**
   * Retrieves the short name of the specified quarter (numeric representation). The short name consists of the first
   * six characters of the regular quarter name.
   *
   * @param quarter quarter numeric representation
   */
  private static String shortQuarterName(int quarter) {
    // Indices outside 1 to 4 throw ArrayIndexOutOfBoundsException; the result is the first six
    // characters of the name.
    return QUARTER_NAMES[quarter - 1].substring(0, 6);
  }

  /**
   * @return the first day of this quarter
   */
  private ExtendedDate quarterStart() {
    // Zero-based months, e.g. month 4 (May) gives quarter 2 and first month 3.
    int quarter = (getMonth() / 3) + 1;
    int lastmonth = 3 * quarter;
    int firstmonth = lastmonth - 3;

    return new ExtendedDate(getYear(), firstmonth, 1, 0, 0, 0, 0);
  }

  /**
   * @return the last day of this quarter
   */
  private ExtendedDate quarterEnd() {
    int quarter = getQuarter();
    int lastmonth = 3 * quarter;
    int year = getYear();

    // The fourth quarter rolls over to January of the next year, and the day before it is taken.
    if (lastmonth == 12) {
      lastmonth = 0;
      year++;
    }

    // The end is set to 23:59:59.999 so the whole last day counts.
    return new ExtendedDate(year, lastmonth, 1, 23, 59, 59, 999).addDays(-1);
  }

  /**
   * Checks if a date falls within this quarter.
   *
   * @param date a date
   */
  private boolean isInQuarter(ExtendedDate date) {
    // Both bounds are inclusive.
    ExtendedDate quarterStart = quarterStart();
    ExtendedDate quarterEnd = quarterEnd();

    // Make sure date falls in quarter
    return date.equals(quarterStart) ||
            date.equals(quarterEnd) ||
            (date.after(quarterStart) && date.before(quarterEnd));
  }

  /**
   * Retrieves the quarter (numeric representation). A quarter is represented by a number between 1 and 4.
   */
  private int getQuarter() {
    return (getMonth() / 3) + 1;
  }
}
