package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public final class BusinessDays {
	
	/**
	 * Holidays are compared by getTime, so each entry must be stored with the same time-of-day
	 * normalisation as the dates being checked.
	 */
	private static final List holidays;
	static {
		final int HOLIDAYS = 10;
		holidays = new ArrayList(HOLIDAYS);
		holidays.add(new DateValue(2003, 11, 24));
	}
	
	
	
	/**
	 * Adds a holiday to list of Holidays
	 *
	 */
	private static void addHoliday(DateValue holiday) {
		holidays.add(holiday);
	}
	
	
	
	/**
	 * Indicates if a given day is a non business day (weekend or holiday)
	 */
	public static boolean isDayOff(ExtendedDate date) {
		return isNonBusinessDay(new DateValue(date));
	}
	
	/**
	 * indicates if a given day is a non business day
	 */
	private static boolean isNonBusinessDay(DateValue date) {
		final int dayOfWeek = date.getDayOfWeek();
		
		//if day is a weekend day
		if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
			return true;
		}
		
		final Iterator iter = holidays.iterator();
		DateValue holiday;
		
		while (iter.hasNext()) {
			holiday = (DateValue) iter.next();
			// Exact millisecond equality; a date carrying a time of day other than the holiday's
			// never matches.
			if (holiday.getTime() == date.getTime()) {
				return true;
			}
		}
		
		return false;
	}	
	
	private BusinessDays() {}
}
