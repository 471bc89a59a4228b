package unnamed;

/**
 * A holiday: its region ("PT"), its name and a month (zero-based) and day, which the subclasses
 * read as a fixed date or as a base for a date that moves.
 */
public abstract class CalendarDate {

    public String region;

    public String name;

    public int month;

    public int day;

    protected CalendarDate(String region, String name, int month, int day) {
        this.region = region;
        this.name = name;
        this.month = month;
        this.day = day;
    }

    public abstract boolean matches(String region, ExtendedDate date);

    /** The holiday's date in the given year. */
    public DateValue createEntry(int year) {
        return new DateValue(year, month, day);
    }

    /** "MMdd" with the month counted from 1, as the registry indexes fixed holidays. */
    public String formatMonthDay() {
        // Both parts are padded to two digits: month 0 with day 5 gives "0105", month 11 with day
        // 25 gives "1225".
        return (month < 9 ? "0" : "") + (month + 1) + (day < 10 ? "0" : "") + day;
    }

    @Override
    public String toString() {
        return name;
    }
}
