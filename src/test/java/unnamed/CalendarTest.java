/*
 * Checks the date helpers against calendar facts worked out by hand: holidays, business days, day
 * counts, date parsing, month lengths, leap years, weekday names, time formatting and the Azores
 * offset. Every date is built with java.util.Calendar month constants, which count from zero, so
 * Calendar.MARCH is month 2 even though it is written as a name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;

import org.junit.Test;

public class CalendarTest {

    @Test
    public void fixedAndEasterHolidaysAreFound() {
        ExtendedDate christmas = new ExtendedDate(2023, Calendar.DECEMBER, 25);
        assertTrue(christmas.isHoliday());
        assertEquals("Natal", christmas.getHoliday().name);
        // The day after Christmas 2023 is an ordinary Tuesday, so a holiday lookup must not spill
        // onto neighbouring dates.
        assertFalse(new ExtendedDate(2023, Calendar.DECEMBER, 26).isHoliday());

        assertEquals("Páscoa", new ExtendedDate(2049, Calendar.APRIL, 18).getHoliday().name);
        // 2049-04-25 falls one week after Easter that year, and the registry must report exactly
        // one holiday for it under "PT".
        assertEquals(1, HolidayRegistry.getHolidays("PT", new ExtendedDate(2049, Calendar.APRIL, 25)).size());
        assertEquals("Páscoa", new ExtendedDate(2024, Calendar.MARCH, 31).getHoliday().name);
        // Good Friday is two days before Easter (31 March 2024), Carnaval 47 days before it (13
        // February, counting 29 February 2024), and Corpo de Deus 60 days after Easter 2023 (9
        // April to 8 June).
        assertEquals("Sexta Feira Santa", new ExtendedDate(2024, Calendar.MARCH, 29).getHoliday().name);
        assertEquals("Carnaval", new ExtendedDate(2024, Calendar.FEBRUARY, 13).getHoliday().name);
        assertEquals("Corpo de Deus", new ExtendedDate(2023, Calendar.JUNE, 8).getHoliday().name);
        assertEquals("Páscoa", new ExtendedDate(1981, Calendar.APRIL, 19).getHoliday().name);
    }

    @Test
    public void businessDaysSkipWeekendsAndHolidays() {
        ExtendedDate saturday = new ExtendedDate(2023, Calendar.MARCH, 4);
        assertFalse(saturday.isBusinessDay());
        assertTrue(BusinessDays.isDayOff(saturday));
        assertTrue(new ExtendedDate(2023, Calendar.MARCH, 6).isBusinessDay());

        // 2023-12-22 is a Friday, the 23rd and 24th are a weekend and the 25th is Christmas, so
        // the next business day is Tuesday the 26th.
        ExtendedDate next = new ExtendedDate(2023, Calendar.DECEMBER, 22).nextBusinessDay();
        assertEquals("2023-12-26", next.toDateString());

        assertEquals(31, new ExtendedDate(2023, Calendar.MARCH, 1).daysBetween(new ExtendedDate(2023, Calendar.APRIL, 1)));
        assertEquals(-1, new ExtendedDate(2023, Calendar.MARCH, 27).daysBetween(new ExtendedDate(2023, Calendar.MARCH, 26)));
        // 31 + 29 + 31 + 30 + 31 + 30 = 182 days to 1 July, plus 17 gives 199, so the leap day of
        // 2000 is counted; the previous line shows the count goes negative when the argument is
        // earlier.
        assertEquals(199, new ExtendedDate(2000, Calendar.JANUARY, 1).daysBetween(new ExtendedDate(2000, Calendar.JULY, 18)));
    }

    @Test
    public void dateTypesParseAndKnowTheirRules() {
        DateValue date = new DateValue("2023-03-15");
        assertEquals(2023, date.getYear());
        assertEquals(Calendar.MARCH, date.getMonth());
        assertTrue(date.isAfterOrEqual(new DateValue("2023-03-15")));
        assertFalse(date.isBeforeOrEqual(new DateValue("2023-03-14")));
        try {
            new DateValue("15/03/2023");
            fail();
        } catch (DateParseException expected) {
        }

        assertEquals(29, MonthDate.daysInMonth(2024, Calendar.FEBRUARY));
        // 1900 is divisible by 100 but not by 400, so its February has 28 days; 2000 is divisible
        // by 400 and is a leap year, while 2100 is not.
        assertEquals(28, MonthDate.daysInMonth(1900, Calendar.FEBRUARY));
        assertTrue(YearRules.isLeapYear(2000));
        assertFalse(YearRules.isLeapYear(2100));
        assertEquals("Terça-feira", new ExtendedDate(2023, Calendar.MARCH, 14).getDayName());
        assertEquals(Calendar.SATURDAY, DayNames.indexOf("sábado"));
        assertEquals("13:05:00", new TimeOfDay(13, 5, 0).format4(ExtendedDate.TIME_PATTERN));
        // In January the Azores keep standard time, one hour behind UTC, which appears as -3600000
        // milliseconds.
        assertEquals(-3600000, new AzoresTimeZone().getOffset(new ExtendedDate(2023, Calendar.JANUARY, 10).getTime()));
    }
}
