/*
 * An ExtendedDate formatted as "yyyy-MM", plus static month helpers. These cover zero-based month
 * constants, English and Portuguese name tables, and day counts that handle February through
 * YearRules.isLeapYear. Month indexes run from 0 to 11. Other values make the table lookups throw
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class MonthDate extends ExtendedDate {

	public static final int JANUARY    = 0;
	public static final int FEBRUARY   = 1;
	public static final int MARCH      = 2;
	public static final int APRIL      = 3;
	public static final int MAY        = 4;
	public static final int JUNE       = 5;
	public static final int JULY       = 6;
	public static final int AUGUST     = 7;
	public static final int SEPTEMBER  = 8;
	public static final int OCTOBER    = 9;
	public static final int NOVEMBER   = 10;
	public static final int DECEMBER   = 11;

    public static final String PATTERN = "yyyy-MM";

    public static final String[] MONTH_NAMES_EN = {
        "January", "February", "March", "April", "May", "June", "July",
        "August", "September", "October", "November", "December"};

    public static final String[] MONTH_NAMES_PT = {
        "janeiro", "fevereiro", "mar\u00e7o", "abril", "maio", "junho", "julho", "agosto", "setembro", "outubro", "novembro", "dezembro"};

    /**
     * Day counts for a non-leap year, indexed by the zero-based month.
     */
    public static final int[] DAYS_IN_MONTH = {
        31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	public static int daysInMonth(int nonleapMonth) {
		if (nonleapMonth == MonthDate.FEBRUARY) {
			// February's length depends on the year, so this one-argument form refuses it.
			throw new IllegalArgumentException("cannot return month days in february without year");
		}
		return DAYS_IN_MONTH[nonleapMonth];
	}

	public static int daysInMonth(int year, int month) {
		// For FEBRUARY this gives 29 when YearRules.isLeapYear(year) is true, otherwise 28 from
		// the table.
		if (month == MonthDate.FEBRUARY && YearRules.isLeapYear(year)) {
			return 29;
		} else {
			return DAYS_IN_MONTH[month];
		}
	}

	public static String getMonthName(int month) {
		return MONTH_NAMES_PT[month];
	}

	public static String getShortMonthName(int month) {
		// Takes the first three letters of the Portuguese name, so MARCH gives "mar".
		return MONTH_NAMES_PT[month].substring(0,3);
	}

	private static int getMaxDay(int year, int month) {
		// Returns the day of the week of the month's first day, as ExtendedDate.getDayOfWeek
		// reports it.
		ExtendedDate temp = new ExtendedDate(year, month, 1);
		return temp.getDayOfWeek();
	}

	private static int currentMonth() {
		// Adds 1 to the Calendar.MONTH field, whose values start at 0, giving a month from 1 to
		// 12.
		return new MonthDate().getField(Calendar.MONTH) + 1;
	}

	private static int parseMonth(String monthStr, String language) {
		// One or two letters are refused because they can match several months; "ju" fits both
		// June and July.
		if (monthStr.length() <= 2) {
			throw new IllegalArgumentException("ambiguous month: " + monthStr);
		}

		String month = monthStr.toUpperCase();
		String[] months = language.equalsIgnoreCase("PT") ? MONTH_NAMES_PT : MONTH_NAMES_EN;
		for (int i = 0; i < months.length; i++) {
			// Case-insensitive prefix match, where the first table entry wins. For example,
			// "setem" with language "PT" returns 8.
			if (months[i].toUpperCase().startsWith(month)) {
				return i;
			}
		}
		throw new IllegalArgumentException("unknown month: " + monthStr);
	}

	private static boolean isValidMonth(String month) {
		// Accepts one or two digits that StringUtils.isNumeric allows, for a one-based month. "07"
		// maps to 6 and passes, while "13" maps to 12 and fails.
		if (StringUtils.isNumeric(month) && month.length() > 0 && month.length() <= 2) {
			int m = Integer.parseInt(month) - 1;
			if (m >= 0 && m <= 11) {
				return true;
			}
		}
		return false;
	}

	public MonthDate() {
		this.setPattern(PATTERN);
	}	
	
	private MonthDate(int year, int month) {
		this();
		this.setYearMonthStart(year, month);
	}

	private MonthDate(Date date) {
		super(date);
	}


	private ExtendedDate firstDay() {
		return new ExtendedDate(this.getYear(), this.getMonth(), 1,0,0,0,0);
	}

	private ExtendedDate lastDay() {
		// The last instant of the month, 23:59:59.999 on its final day, with the day count taken
		// from the year-aware daysInMonth.
		return new ExtendedDate(this.getYear(), this.getMonth(), daysInMonth(getYear(), getMonth()), 23, 59, 59, 999);
	}
}
