/*
 * Wraps a java.util.Date around a lazily created Calendar that holds the real instant, so reads,
 * arithmetic, formatting and parsing all go through that calendar in the instance's time zone and
 * leniency. Constructors set the zone, leniency and pattern before the value, which matters for
 * parsing: the string is read by the formatter cached with the pattern, zone and lenient flag in
 * effect at that call. The add methods and setters change this instance in place and return it, so
 * methods that must leave the receiver unchanged work on a clone, whose calendar and formatter are
 * deep-copied. On top of this sit comparisons, day, month and year differences, and holiday and
 * business-day queries that default to the code "PT" and step one calendar day at a time.
 */
package unnamed;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ExtendedDate extends Date implements Serializable
{
	/**
	 * Runs once when the class is initialised, before any constructor, so whatever installDefault
	 * sets up is in place before an instance first reads TimeZone.getDefault in getTimeZone.
	 */
	static
	{
		LisbonTimeZone.installDefault();
	}

	public static final String DATE_PATTERN = "yyyy-MM-dd";
	public static final String TIME_PATTERN = "HH:mm:ss";
	/**
	 * The quoted de parts are copied as literal text, and MMMM prints the full month name in the
	 * formatter's locale, which newDateFormat leaves as the default locale.
	 */
	public static final String LONG_DATE_PATTERN = "d 'de' MMMM 'de' yyyy";
	/**
	 * Joins the date and time patterns with one space; it is the starting value of pattern and the
	 * fallback setPattern uses for null.
	 */
	public static final String DATE_TIME_PATTERN = DATE_PATTERN + " " + TIME_PATTERN;

	/**
	 * Holds the actual instant and field values; null until getCalendar first runs, then owned by
	 * this instance and deep-copied by clone.
	 */
	public Calendar calendar;
	/**
	 * Cached formatter for formatDefault and parseDate; setPattern and setTimeZone2 reset it to
	 * null so the next getFormat rebuilds it, while setLenient2 updates it in place.
	 */
	public DateFormat formatter = null;
	public String pattern = DATE_TIME_PATTERN;
	/**
	 * Null until getTimeZone fills it with the default zone; from then on the instance keeps that
	 * zone even if the default changes.
	 */
	public TimeZone timeZone;
	/**
	 * Defaults to false, so the calendar and formatter are strict unless set otherwise; addField
	 * turns leniency on only for the length of one add.
	 */
	public boolean lenient;

	//region constructors

	public ExtendedDate()
	{
	}

	public ExtendedDate(TimeZone timeZone)
	{
		// Creates the calendar at the current time in the given zone, or in the default zone when
		// timeZone is null.
		setTimeZone2(timeZone);
	}

	public ExtendedDate(Date date)
	{
		// Copies the instant of date; Calendar.setTime reads date.getTime(), so a null date fails
		// there.
		setDateValue(date);
	}

	public ExtendedDate(Date date, TimeZone timeZone)
	{
		setTimeZone2(timeZone);
		setDateValue(date);
	}

	public ExtendedDate(Date date, boolean lenient)
	{
		// Storing the flag first means the calendar is created strict or lenient as requested when
		// setDateValue first builds it.
		setLenient2(lenient);
		setDateValue(date);
	}

	public ExtendedDate(Date date, TimeZone timeZone, boolean lenient)
	{
		setTimeZone2(timeZone);
		setLenient2(lenient);
		setDateValue(date);
	}

	public ExtendedDate(Date date, String pattern)
	{
		// Here the pattern only affects later formatting; the value comes straight from date.
		setPattern(pattern);
		setDateValue(date);
	}

	public ExtendedDate(Date date, String pattern, TimeZone timeZone)
	{
		setTimeZone2(timeZone);
		setPattern(pattern);
		setDateValue(date);
	}

	public ExtendedDate(Date date, String pattern, boolean lenient)
	{
		setPattern(pattern);
		setLenient2(lenient);
		setDateValue(date);
	}

	public ExtendedDate(Date date, String pattern, TimeZone timeZone, boolean lenient)
	{
		setTimeZone2(timeZone);
		setPattern(pattern);
		setLenient2(lenient);
		setDateValue(date);
	}

	public ExtendedDate(Timestamp timestamp)
	{
		// Timestamp.getTime gives whole milliseconds, so any nanoseconds below the millisecond are
		// dropped.
		setTimestampValue(timestamp);
	}

	public ExtendedDate(Timestamp timestamp, TimeZone timeZone)
	{
		setTimeZone2(timeZone);
		setTimestampValue(timestamp);
	}

	public ExtendedDate(Timestamp timestamp, boolean lenient)
	{
		setLenient2(lenient);
		setTimestampValue(timestamp);
	}

	public ExtendedDate(Timestamp timestamp, TimeZone timeZone, boolean lenient)
	{
		setTimeZone2(timeZone);
		setLenient2(lenient);
		setTimestampValue(timestamp);
	}

	public ExtendedDate(Timestamp timestamp, String pattern, boolean lenient)
	{
		setPattern(pattern);
		setLenient2(lenient);
		setTimestampValue(timestamp);
	}

	public ExtendedDate(Timestamp timestamp, String pattern, TimeZone timeZone, boolean lenient)
	{
		setTimeZone2(timeZone);
		setPattern(pattern);
		setLenient2(lenient);
		setTimestampValue(timestamp);
	}

	public ExtendedDate(String date)
	{
		// Parses with DATE_TIME_PATTERN in the default zone and strict mode, so text holding only
		// a date, without the time part, fails with DateParseException.
		parseDate(date);
	}

	public ExtendedDate(String date, TimeZone timeZone)
	{
		setTimeZone2(timeZone);
		parseDate(date);
	}

	public ExtendedDate(String date, boolean lenient)
	{
		setLenient2(lenient);
		parseDate(date);
	}

	public ExtendedDate(String date, TimeZone timeZone, boolean lenient)
	{
		setTimeZone2(timeZone);
		setLenient2(lenient);
		parseDate(date);
	}

	public ExtendedDate(String date, String pattern)
	{
		// The pattern must be set before parsing because getFormat caches a formatter built from
		// the pattern current at that moment.
		setPattern(pattern);
		parseDate(date);
	}

	public ExtendedDate(String date, String pattern, TimeZone timeZone)
	{
		setTimeZone2(timeZone);
		setPattern(pattern);
		parseDate(date);
	}

	public ExtendedDate(String date, String pattern, boolean lenient)
	{
		setLenient2(lenient);
		setPattern(pattern);
		parseDate(date);
	}

	public ExtendedDate(String date, String pattern, TimeZone timeZone, boolean lenient)
	{
		setTimeZone2(timeZone);
		setLenient2(lenient);
		setPattern(pattern);
		parseDate(date);
	}

	public ExtendedDate(int year, int month, int day)
	{
		// month is zero-based as in Calendar, so 0 is January; hour, minute, second and
		// millisecond become zero, giving midnight in the default zone.
		setYearMonthDay(year, month, day);
	}

	public ExtendedDate(int year, int month, int day, TimeZone timeZone)
	{
		setTimeZone2(timeZone);
		setYearMonthDay(year, month, day);
	}

	public ExtendedDate(int year, int month, int day, int hour, int minute, int second)
	{
		setYearMonthDayHourMinuteSecond(year, month, day, hour, minute, second);
	}

	public ExtendedDate(int year, int month, int day, int hour, int minute, int second, TimeZone timeZone)
	{
		setTimeZone2(timeZone);
		setYearMonthDayHourMinuteSecond(year, month, day, hour, minute, second);
	}

	public ExtendedDate(int year, int month, int day, int hour, int minute, int second, int millisecond)
	{
		setYearMonthDayHourMinuteSecondMillis(year, month, day, hour, minute, second, millisecond);
	}

	public ExtendedDate(int year, int month, int day, int hour, int minute, int second, int millisecond,
			TimeZone timeZone)
	{
		setTimeZone2(timeZone);
		setYearMonthDayHourMinuteSecondMillis(year, month, day, hour, minute, second, millisecond);
	}

	public ExtendedDate(long milliseconds)
	{
		// Takes milliseconds since the epoch, which name the same instant whatever the zone.
		setMillis(milliseconds);
	}

	public ExtendedDate(long milliseconds, TimeZone timeZone)
	{
		setTimeZone2(timeZone);
		setMillis(milliseconds);
	}

	//endregion

	//region public methods
	public final ExtendedDate addDays(int days)
	{
		// Adds to the day of month with carry into month and year; for example the 31st of a
		// 31-day month plus 1 day becomes the 1st of the next month.
		return addField(Calendar.DATE, days);
	}

	public final ExtendedDate addHours(int hours)
	{
		return addField(Calendar.HOUR_OF_DAY, hours);
	}

	public final ExtendedDate addMillis(int milliseconds)
	{
		return addField(Calendar.MILLISECOND, milliseconds);
	}

	public final ExtendedDate addMinutes(int minutes)
	{
		return addField(Calendar.MINUTE, minutes);
	}

	public final ExtendedDate addMonths(int months)
	{
		// Calendar.add clamps the day of month, so January 31 plus one month gives the last day of
		// February.
		return addField(Calendar.MONTH, months);
	}

	public final ExtendedDate addSeconds(int seconds)
	{
		return addField(Calendar.SECOND, seconds);
	}

	public final ExtendedDate addWeeks(int weeks)
	{
		// Each week is seven days.
		return addField(Calendar.WEEK_OF_YEAR, weeks);
	}

	public final ExtendedDate addYears(int years)
	{
		// February 29 plus one year becomes February 28.
		return addField(Calendar.YEAR, years);
	}

	/**
	 * @param other date to compare with
	 * @return number of days between this date and other date
	 */
	public final int daysBetween(ExtendedDate other)
	{
		// Subtracts other minus this, so the result is positive when other is later; the daylight
		// saving offsets are added so that an hour gained or lost does not change the day count.
		// The difference is kept in whole milliseconds, so the day count is exact.
		long diff = (other.getMillis() + other.getCalendar().get(Calendar.DST_OFFSET))
			- (getMillis() + getCalendar().get(Calendar.DST_OFFSET));
		// floorDiv rounds toward negative infinity, so a difference of minus 1.5 days gives -2
		// rather than -1.
		return (int) Math.floorDiv(diff, 1000L * 60 * 60 * 24);
	}

	public final String toDateString()
	{
		// Uses the instance's zone and leniency but not its own pattern, and builds a fresh
		// formatter on every call.
		return format4(DATE_PATTERN);
	}

	public final String toTimeString()
	{
		return format4(TIME_PATTERN);
	}

	public final String toDateTimeString()
	{
		return format4(DATE_TIME_PATTERN);
	}

	public final String toLongDateString()
	{
		return format4(LONG_DATE_PATTERN);
	}

	public final boolean equalsFormatted(ExtendedDate other, String pattern)
	{
		// Each side formats in its own zone; with DATE_PATTERN two instants on the same calendar
		// day compare equal whatever their time of day.
		return format4(pattern).equals(other.format4(pattern));
	}

	/**
	 * @param other date to compare with
	 * @return number of full years between this date and other date
	 */
	public final int fullYearsBetween(ExtendedDate other)
	{
		// Starts from the plain difference of calendar years and, below, takes one off if the last
		// year is not complete.
		int yearsBetween = other.getYear() - getYear();

		if (yearsBetween == 0)
			return yearsBetween;

		// The copy takes only the instant; it uses the default zone and pattern rather than this
		// instance's, so its year arithmetic runs in the default zone.
		ExtendedDate dateAdded = new ExtendedDate(this);
		// addYears changes dateAdded in place, so its return value can be ignored.
		dateAdded.addYears(yearsBetween);

		if (yearsBetween < 0)
		{
			// Example: this on 15 June of year Y+10 and other on 1 September of Y give -10; moved
			// back ten years dateAdded is 15 June of Y, before other, so the result is -9.
			if (dateAdded.before(other))
				return yearsBetween + 1;
		}
		else if (yearsBetween > 0)
		{
			// Example: this on 15 June of year Y and other on 1 March of Y+10 give 10; dateAdded
			// is 15 June of Y+10, after other, so the result is 9.
			if (dateAdded.after(other))
				return yearsBetween - 1;
		}
		return yearsBetween;
	}

	/**
	 * @param other date to compare with
	 * @return difference in years, one less when the other date moved to this year falls before this date
	 */
	public final int yearsBetween(ExtendedDate other)
	{
		int years = other.getYear() - getYear();
		// The clone has its own calendar, so setYear below leaves other unchanged.
		ExtendedDate sameYear = (ExtendedDate) other.clone();
		sameYear.setYear(getYear());
		// Example: this on 15 June of Y and other on 1 March of Y+10 give 10; other moved to year
		// Y falls before this, so the result is 9.
		if (sameYear.getMillis() < getMillis())
			years--;
		return years;
	}

	/**
	 * @param other date to compare with
	 * @return number of calendar months from this date to other date
	 */
	public final int monthsBetween(ExtendedDate other)
	{
		// Counts month boundaries and ignores the day; this in November of Y (month 10) and other
		// in February of Y+1 (month 1) give 1 - 10 + 12 = 3, and the last day of a month to the
		// first of the next gives 1.
		return other.getMonth() - getMonth() + 12 * (other.getYear() - getYear());
	}

	/**
	 * Format date with custom pattern and time zone
	 *
	 * @param pattern  pattern to apply to format
	 * @param timeZone time zone to apply
	 * @return an {@code String} with the date formatted
	 */
	public final String format3(String pattern, TimeZone timeZone)
	{
		return newDateFormat(pattern, lenient, timeZone).format(getCalendar().getTime());
	}

	public final String format4(String pattern)
	{
		// Shared by the toDateString-style methods; a new formatter each call means these need no
		// locking.
		return newDateFormat(pattern, lenient, getTimeZone()).format(getCalendar().getTime());
	}

	public final String format2(TimeZone timeZone)
	{
		return newDateFormat(pattern, lenient, timeZone).format(getCalendar().getTime());
	}

	/**
	 * @return this date formatted with the configured pattern
	 */
	public synchronized String formatDefault()
	{
		// Synchronized because it uses the cached formatter, and a SimpleDateFormat keeps mutable
		// state while formatting.
		return getFormat().format(getCalendar().getTime());
	}

	public final int getField(int field)
	{
		// Calendar.get first computes any fields left pending by set calls, so values reflect
		// earlier setters in this instance's zone.
		return getCalendar().get(field);
	}

	public final Calendar getCalendar()
	{
		if (calendar == null)
		{
			// Uses the instance's zone at the moment of creation; later zone changes go through
			// setTimeZone2.
			calendar = Calendar.getInstance(getTimeZone());
			calendar.setLenient(lenient);
			// Affects WEEK_OF_YEAR and WEEK_OF_MONTH, not the DAY_OF_WEEK numbers.
			calendar.setFirstDayOfWeek(Calendar.MONDAY);
			// Calendar.setTime reads this.getTime(), which goes back through getCalendar;
			// assigning the field above first makes that call return this calendar instead of
			// recursing, so it keeps the time it was created with.
			calendar.setTime(this);
		}
		return calendar;
	}

	public final String getPattern()
	{
		return this.pattern;
	}

	/**
	 * @return returns an an instance of an DateFormat configured according to
	 * other properties of this instance like lenient, and pattern
	 */
	public final DateFormat getFormat()
	{
		if (formatter == null)
		{
			// The formatter captures pattern, lenient and zone as they are now.
			formatter = newDateFormat(pattern, lenient, getTimeZone());
		}
		return formatter;
	}

	/**
	 * @return the time zone used
	 */
	public final TimeZone getTimeZone()
	{
		// The default is stored, so every later call returns the same zone.
		if (timeZone == null)
			timeZone = TimeZone.getDefault();
		return timeZone;
	}

	@Override
	public int getYear()
	{
		// Unlike Date.getYear, returns the full calendar year rather than year minus 1900.
		return getField(Calendar.YEAR);
	}

	@Override
	public int getMonth()
	{
		// Zero-based, 0 for January.
		return getField(Calendar.MONTH);
	}

	public final int getDaysInMonth()
	{
		// Passes the zero-based month.
		return MonthDate.daysInMonth(getYear(), getMonth());
	}

	public final String getMonthName()
	{
		return MonthDate.getMonthName(getMonth());
	}

	public final String getShortMonthName()
	{
		return MonthDate.getShortMonthName(getMonth());
	}

	@Override
	public int getDay()
	{
		// Returns the day of the month, whereas Date.getDay returns the day of the week.
		return getField(Calendar.DATE);
	}

	public final int getDayOfWeek()
	{
		// Calendar numbering: 1 for Sunday to 7 for Saturday, whatever the first day of week.
		return getField(Calendar.DAY_OF_WEEK);
	}

	public final String getDayName()
	{
		return DayNames.getDayName(getDayOfWeek());
	}

	public final String getShortDayName()
	{
		return DayNames.getShortDayName(getDayOfWeek());
	}

	public final int getWeekOfYear()
	{
		// Week numbers follow the Monday first day set in getCalendar and the minimal days in the
		// first week taken from the default locale.
		return getCalendar().get(Calendar.WEEK_OF_YEAR);
	}

	public final int getWeekOfMonth()
	{
		return getCalendar().get(Calendar.WEEK_OF_MONTH);
	}

	public final Date asDate()
	{
		// Returns a new plain Date from the calendar, separate from this instance.
		return getCalendar().getTime();
	}

	public final boolean isLeapYear()
	{
		return YearRules.isLeapYear(getYear());
	}

	public final boolean isLenient()
	{
		return this.lenient;
	}

	public final boolean isHoliday()
	{
		// Uses the fixed code "PT".
		return isHolidayIn("PT");
	}

	public final boolean isHolidayIn(String code)
	{
		return HolidayRegistry.isHoliday(code, this);
	}

	public final boolean isHolidayInAny(String code1, String code2)
	{
		if (isHolidayIn(code1) || isHolidayIn(code2))
			return true;
		return false;
	}

	public final CalendarDate getHoliday()
	{
		return getHolidayIn("PT");
	}

	public final CalendarDate getHolidayIn(String code)
	{
		return HolidayRegistry.getHoliday(code, this);
	}

	public final CalendarDate getHolidayIn(String code1, String code2)
	{
		CalendarDate holiday = null;
		// The first code wins: the second is only asked when the first gives null.
		holiday = HolidayRegistry.getHoliday(code1, this);
		if (holiday != null)
			return holiday;
		else
			holiday = HolidayRegistry.getHoliday(code2, this);
		return holiday;
	}

	public final List getHolidays()
	{
		return getHolidaysIn("PT");
	}

	public final List getHolidaysIn(String code)
	{
		return HolidayRegistry.getHolidays(code, this);
	}

	public final List getHolidaysIn(String code1, String code2)
	{
		// Falls back to the second code's list when the first gives null.
		List aux = getHolidaysIn(code1);
		if (aux == null)
		{
			return getHolidaysIn(code2);
		}
		List aux2 = getHolidaysIn(code2);
		// Entries for code2 are appended to the list returned for code1, so a day listed under
		// both codes can appear twice.
		if (aux2 != null)
			aux.addAll(aux2);

		return aux;
	}

	/**
	 * Special days
	 */
	public final boolean isSpecialDay()
	{
		return EasterHoliday.carnival.matches("PT", this);
	}

	/**
	 * Business days
	 */
	public final boolean isBusinessDay()
	{
		return isBusinessDay("PT");
	}

	public final boolean isBusinessDay(String code)
	{
		// A business day is one that is neither a day off by BusinessDays nor a holiday for the
		// code.
		return !(BusinessDays.isDayOff(this) || isHolidayIn(code));
	}

	public final boolean isBusinessDayIn(String code1, String code2)
	{
		// Must be a business day under both codes; the exact opposite of isNonBusinessDayIn.
		return isBusinessDay(code1) && isBusinessDay(code2);
	}

	/**
	 * @return true if this date is a non business day. false otherwise.
	 */
	public final boolean isNonBusinessDay()
	{
		return isNonBusinessDay("PT");
	}

	/* CHECKS*/
	/**
	 * @return true if date is last day of month
	 */
	public final boolean isLastDayOfMonth()
	{
		// Works on a clone because addDays changes the date in place.
		ExtendedDate dateAdded = (ExtendedDate) this.clone();
		// Crossing into the next month only happens from the month's last day.
		dateAdded.addDays(1);
		if (dateAdded.getMonth() != getMonth())
		{
			return true;
		}
		return false;
	}

	/**
	 * Checks if the current date is a non business day for the country <b>country1</b> or <b>country2</b>.
	 *
	 * @param country1
	 * @param country2
	 * @return true if this date is a non business day in either country
	 */
	public final boolean isNonBusinessDayIn(String country1, String country2)
	{
		if (isNonBusinessDay(country1) || isNonBusinessDay(country2))
			return true;
		return false;
	}

	/**
	 * @param code the country
	 * @return true if this is a non business day. false otherwise.
	 */
	public final boolean isNonBusinessDay(String code)
	{
		return BusinessDays.isDayOff(this) || isHolidayIn(code);
	}

	/**
	 * @return date next business day
	 */
	public final ExtendedDate nextBusinessDay()
	{
		return nextBusinessDay("PT");
	}

	public final ExtendedDate nextBusinessDay(String code)
	{
		// The clone keeps this unchanged and keeps its time of day; the search starts from the
		// following day, so the result is always later than this.
		ExtendedDate next = (ExtendedDate) clone();
		next = next.addDays(1);
		while (next.isNonBusinessDay(code))
		{
			// Steps one day at a time until a day counts as a business day for the code.
			next = next.addDays(1);
		}
		return next;
	}

	public final ExtendedDate nextBusinessDay(String code1, String code2)
	{
		ExtendedDate next = (ExtendedDate) clone();
		next = next.addDays(1);
		// Skips any day that is off under either code.
		while (next.isNonBusinessDay(code1) || next.isNonBusinessDay(code2))
		{
			next = next.addDays(1);
		}

		return next;
	}

	public final ExtendedDate previousBusinessDay(String code)
	{
		ExtendedDate prev = (ExtendedDate) clone();
		// Same search as nextBusinessDay, stepping backward from the day before.
		prev = prev.addDays(-1);

		while (prev.isNonBusinessDay(code))
		{
			prev = prev.addDays(-1);
		}

		return prev;
	}

	public final ExtendedDate previousBusinessDay(String code1, String code2)
	{
		ExtendedDate prev = (ExtendedDate) clone();
		prev = prev.addDays(-1);
		while (prev.isNonBusinessDay(code1) || prev.isNonBusinessDay(code2))
		{
			prev = prev.addDays(-1);
		}

		return prev;
	}

	public final ExtendedDate addBusinessDays(int days)
	{
		return addBusinessDays("PT", days);
	}

	public final ExtendedDate addBusinessDays(String code, int days)
	{
		ExtendedDate theDate = (ExtendedDate) clone();

		// The sign of days picks the direction; each step jumps to the next or previous business
		// day, so days = 0 returns an unchanged clone and days = -2 calls previousBusinessDay
		// twice.
		boolean backward = days < 0 ? true : false;
		for (int i = 0; i < Math.abs(days); i++)
		{
			if (backward)
				theDate = theDate.previousBusinessDay(code);
			else
				theDate = theDate.nextBusinessDay(code);
		}

		return theDate;
	}

	public final ExtendedDate addBusinessDays(String code1, String code2, int days)
	{
		ExtendedDate theDate = (ExtendedDate) clone();

		boolean backward = days < 0 ? true : false;
		for (int i = 0; i < Math.abs(days); i++)
		{
			if (backward)
				theDate = theDate.previousBusinessDay(code1, code2);
			else
				theDate = theDate.nextBusinessDay(code1, code2);
		}

		return theDate;
	}

	public final int countBusinessDays(ExtendedDate date)
	{
		return countBusinessDays(date, "PT");
	}

	public final int countBusinessDays(ExtendedDate date, String code1, String code2)
	{
		// Counts business days from this to date, both included, under both codes.
		ExtendedDate index = (ExtendedDate) clone();
		int count = 0;
		while (index.isBeforeOrEqual(date))
		{
			if (index.isBusinessDayIn(code1, code2))
			{
				count++;
			}
			// Jumps straight to the next business day, so after the first pass only business days
			// are visited.
			index = index.nextBusinessDay(code1, code2);
		}
		return count;
	}

	public final int countBusinessDays(ExtendedDate date, String code)
	{
		// Starting day counts only if it is a business day; index keeps this instance's time of
		// day, so an end date on the same day but earlier in the day returns 0.
		ExtendedDate index = (ExtendedDate) clone();
		int count = 0;
		while (index.isBeforeOrEqual(date))
		{
			if (index.isBusinessDay(code))
			{
				count++;
			}
			index = index.nextBusinessDay(code);
		}
		return count;
	}

	public final boolean isSameYear(ExtendedDate upperBound)
	{
		// Each year is read in its own instance's zone.
		return getYear() == upperBound.getYear();
	}

	public final boolean isSameMonth(ExtendedDate upperBound)
	{
		return isSameYear(upperBound) && getMonth() == upperBound.getMonth();
	}

	public final boolean isSameWeek(ExtendedDate upperBound)
	{
		// Compares week numbers with Monday as the first day, within the same calendar year.
		return isSameYear(upperBound) && getWeekOfYear() == upperBound.getWeekOfYear();
	}

	public final boolean isSameMonthDay(ExtendedDate upperBound)
	{
		return isSameMonth(upperBound) && getDay() == upperBound.getDay();
	}

	public final boolean isSameDay(ExtendedDate upperBound)
	{
		// True when year, month and day of month all agree, each read in its own instance's zone,
		// so one instant can differ across zones.
		return isSameYear(upperBound) && isSameMonth(upperBound) && isSameMonthDay(upperBound);
	}

	public final long getMillis()
	{
		// The calendar is the source of the instant; the value held by the Date superclass is not
		// read here.
		return getCalendar().getTime().getTime();
	}

	@Override
	public long getTime()
	{
		// Routing through getMillis makes Calendar.setTime and the comparison methods see the
		// calendar's instant.
		return getMillis();
	}

	/*
	 * // SETTERS PUBLIC METHODS
	 */
	public final void setDateValue(Date date)
	{
		// Replaces the instant but keeps the zone and leniency.
		getCalendar().setTime(date);
	}

	public final void setTimestampValue(Timestamp timestamp)
	{
		getCalendar().setTime(timestamp);
	}

	public final void parseDate(String date)
	{
		try
		{
			// Uses the cached formatter, so the current pattern, zone and lenient flag decide how
			// the text is read.
			setDateValue(getFormat().parse(date));
		}
		catch (ParseException e)
		{
			// Only the message of the ParseException is carried over.
			throw new DateParseException(e.getMessage());
		}
	}

	public final void setYearStart(int year)
	{
		// Month 0 is January, so this is midnight of 1 January.
		setYearMonthStart(year, 0);// january
	}

	public final void setYearMonthStart(int year, int month)
	{
		setYearMonthDay(year, month, 1);
	}

	public final void setYearMonthDay(int year, int month, int day)
	{
		// Each shorter setter fills the remaining lower fields with zero.
		setYearMonthDayHour(year, month, day, 0);
	}

	public final void setYearMonthDayHour(int year, int month, int day, int hour)
	{
		setYearMonthDayHourMinute(year, month, day, hour, 0);
	}

	public final void setYearMonthDayHourMinute(int year, int month, int day, int hour, int minute)
	{
		setYearMonthDayHourMinuteSecond(year, month, day, hour, minute, 0);
	}

	public final void setYearMonthDayHourMinuteSecond(int year, int month, int day, int hour, int minute, int second)
	{
		setYearMonthDayHourMinuteSecondMillis(year, month, day, hour, minute, second, 0);
	}

	public final void setYearMonthDayHourMinuteSecondMillis(int year, int month, int day, int hour, int minute,
			int second, int millisecond)
	{
		// Calendar.set defers the recomputation: a strict calendar throws IllegalArgumentException
		// on the next read if a field is out of range, such as day 31 in April, while a lenient
		// one rolls it over to 1 May.
		Calendar calendar = getCalendar();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, millisecond);
	}

	public final void setMillis(long milliseconds)
	{
		// Sets the instant directly, bypassing field validation.
		getCalendar().setTimeInMillis(milliseconds);
	}

	public final void setPattern(String pattern)
	{
		// A null pattern falls back to DATE_TIME_PATTERN, and clearing formatter makes getFormat
		// rebuild with the new pattern.
		this.pattern = pattern == null ? DATE_TIME_PATTERN : pattern;
		formatter = null;
	}

	public final void setLenient2(boolean lenient)
	{
		// Updates the calendar and formatter only if they already exist; otherwise they pick up
		// the field when first created.
		if (calendar != null)
		{
			calendar.setLenient(lenient);
		}
		if (formatter != null)
		{
			formatter.setLenient(lenient);
		}
		this.lenient = lenient;
	}

	@Override
	public void setYear(int year)
	{
		// Takes the full year, unlike Date.setYear, which expects year minus 1900.
		getCalendar().set(Calendar.YEAR, year);
	}

	@Override
	public void setMonth(int month)
	{
		getCalendar().set(Calendar.MONTH, month);
	}

	public final void setDay(int day)
	{
		// Calendar.DATE is the day of the month.
		getCalendar().set(Calendar.DATE, day);
	}

	/**
	 * Set the hour
	 *
	 * @param hour
	 */
	public final void setHour(int hour)
	{
		getCalendar().set(Calendar.HOUR_OF_DAY, hour);
	}

	/**
	 * Set the minutes.
	 *
	 * @param minute
	 */
	public final void setMinute(int minute)
	{
		getCalendar().set(Calendar.MINUTE, minute);
	}

	/**
	 * Set the seconds.
	 *
	 * @param second
	 */
	public final void setSecond(int second)
	{
		getCalendar().set(Calendar.SECOND, second);
	}

	/**
	 * Set the milliseconds of the second.
	 *
	 * @param millisecond
	 */
	public final void setMillisecond(int millisecond)
	{
		getCalendar().set(Calendar.MILLISECOND, millisecond);
	}

	/**
	 * Set to the time of the day.
	 */
	public final void setTimeOfDay(int hour, int minute, int second)
	{
		// Milliseconds are reset to zero.
		setTimeOfDay(hour, minute, second, 0);
	}

	/**
	 * Set to the time of the day.
	 */
	public final void setTimeOfDay(int hour, int minute, int second, int millisecond)
	{
		Calendar calendar = getCalendar();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, millisecond);
	}

	@Override
	public void setTime(long time)
	{
		// Redirects Date.setTime to the calendar so the new instant is what getTime returns.
		getCalendar().setTimeInMillis(time);
	}

	public final void setTimeZone2(TimeZone tz)
	{
		this.timeZone = tz;
		// Creating the calendar here first makes it pick up the zone at once; with a null tz
		// getTimeZone falls back to the default.
		getCalendar().setTimeZone(getTimeZone());
		// The formatter is rebuilt with the new zone on the next getFormat; Calendar.setTimeZone
		// keeps the instant and only changes how fields are read.
		formatter = null;
	}

	//endregion

	// OVERRIDES
	@Override
	public boolean after(Date theDateToTest)
	{
		// Compares instants through getTime, so an ExtendedDate argument is read through its
		// calendar.
		if (getTime() > theDateToTest.getTime())
		{
			return true;
		}
		return false;
	}

	public final boolean isAfterOrEqual(Date theDateToTest)
	{
		if (getTime() >= theDateToTest.getTime())
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean before(Date theDateToTest)
	{
		if (getTime() < theDateToTest.getTime())
		{
			return true;
		}
		return false;
	}

	public final boolean isBeforeOrEqual(Date theDateToTest)
	{
		if (getTime() <= theDateToTest.getTime())
		{
			return true;
		}
		return false;
	}

	@Override
	public int compareTo(Date anotherDate)
	{
		long l1 = getTime();
		long l2 = anotherDate.getTime();
		// Returns -1, 1 or 0 instead of the difference, which would not fit in an int.
		return l1 < l2 ? -1 : l1 != l2 ? 1 : 0;
	}

	@Override
	public String toString()
	{
		// Uses the configured pattern and zone through the cached formatter.
		return formatDefault();
	}

	@Override
	public Object clone()
	{
		// The superclass copy shares calendar and formatter, so both are cloned below to keep the
		// copy's setters from changing this instance.
		ExtendedDate myClone = (ExtendedDate) super.clone();
		if (calendar != null)
		{
			myClone.calendar = (Calendar) calendar.clone();
		}
		if (formatter != null)
		{
			myClone.formatter = (DateFormat) formatter.clone();
		}
		return myClone;
	}

	public final boolean isBetweenInclusive(ExtendedDate lowerBound, ExtendedDate upperBound)
	{
		// Both bounds included.
		if (isAfterOrEqual(lowerBound) && isBeforeOrEqual(upperBound))
			return true;
		return false;
	}

	public final boolean isBetween(ExtendedDate lowerBound, ExtendedDate upperBound)
	{
		// Both bounds excluded.
		if (after(lowerBound) && before(upperBound))
			return true;
		return false;
	}

	public final java.sql.Date toSqlDate()
	{
		// The java.sql.Date keeps the full millisecond value, time of day included.
		return new java.sql.Date(getTime());
	}

	public final ExtendedDate addField(int field, int quantity)
	{
		Calendar tempCalendar = getCalendar();
		try
		{
			// Leniency is switched on only for the add and the recomputation below, and the
			// finally block puts back the instance's flag even if add throws.
			tempCalendar.setLenient(true);
			tempCalendar.add(field, quantity);
			tempCalendar.getTime(); // force a recalc of the time and not only
			// the diff.
			return this;
		}
		finally
		{ // ensure to return to the previous lenient state.
			tempCalendar.setLenient(lenient);
		}
	}

	/**
	 * @return a new {@code DateFormat} with the specified pattern and lenient state in the default time zone
	 */
	public static DateFormat newDateFormat(String pattern, boolean lenient)
	{
		// Uses the default zone, not any instance's zone.
		return newDateFormat(pattern, lenient, TimeZone.getDefault());
	}

	/**
	 * @return a new {@code DateFormat} with the specified pattern and lenient state
	 */
	public static DateFormat newDateFormat(String pattern, boolean lenient, TimeZone tz)
	{
		// SimpleDateFormat built from a pattern alone uses the default locale, which decides month
		// and day names.
		DateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(lenient);
		format.setTimeZone(tz);
		return format;
	}
}
