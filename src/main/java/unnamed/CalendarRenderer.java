package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Generates HTML content for the <code>calendario.jsp</code> page.
 * <p/>
 * The calendar consists of a table. Each day cell has a css class, calculated according to
 * the context the day occurs in: days with events, non-business days (weekends, holidays,
 * special days), days of the current week and the current day - see {@link #dayCssClass}.
 * <p/>
 * The implementation accumulates data directly in its text buffer as they are computed,
 * demanding caution to ensure that <code>elements</code> are properly opened and closed, and
 * they conform the same <code>closing order</code>.
 */
public final class CalendarRenderer extends HtmlBuilder {

    public String previousMonthImage = "<img src='/images/calendario-previous-month.gif' border=0>";
    public String nextMonthImage = "<img src='/images/calendario-next-month.gif' border=0>";

    /**
     * Events to consider when displaying the calendar.
     */
    public CalendarEvents events = null;

    /**
     * Creates a new instance of CalendarRenderer.
     *
     * @param events [required - not null] events to consider at displaying the calendar.
     * @throws NullPointerException if <code>events</code> is null
     */
    public CalendarRenderer(CalendarEvents events) {
        if (events == null)throw new NullPointerException("events cannot be null");
        this.events = events;
    }

    /**
     * Delegates the html generation for the calendar of the current month to the method
     * {@link #renderMonth}
     *
     * @return html code
     * @see #renderMonth
     */
    public String renderCurrentMonth() {

        return renderMonth(new ExtendedDate());
    }

    /**
     * Builds the table structure for the provided month.
     *
     * @param month [required, not null]  month for which calendar is to be built.
     * @return html code
     * @see #drawMonthGrid
     */
    public String renderMonth(ExtendedDate month) {

        drawMonthGrid(month);

        return getBody();
    }

    /**
     * Renders a table containing the grids of all months of the given year, three per row.
     *
     * @param year [required] year numerical representation.
     * @return html code
     * @see #drawMonthGrid
     */
    public String renderYear(int year) {
        // Outer layout table with one grid cell per month, three months per row.
        openTable("border=0 cellspacing=0 cellpadding=0 width='100%'");
        openRow();

        //| generate table contents
        ExtendedDate month = new ExtendedDate(year, 0, 1);
        // ExtendedDate months are zero-based here: the year starts at month 0, and the loop stops
        // once addMonths rolls over into the next year.
        while( month.getYear() == year ) {
            openDataCell("align=center valign=top");
            drawMonthGrid(month);
            closeDataCell();

            int m = month.getMonth();
            // Months 2, 5, 8 and 11 end a row of three. After month 11 this opens one extra row,
            // which is closed below without any cells.
            if( m % 3 == 2 ) {
                closeRow();
                openRow();
            }

            month.addMonths(1);
        }

        //| close table but does nothing with trailing cells (if any)
        closeRow();
        closeTable();

        return getBody();
    }

    /**
     * Builds links to the months of the same year before the given one, one per line.
     *
     * @param currentMonth [required, not null] month to consider for calculating previous months.
     * @return html code
     */
    public String renderPreviousMonths(ExtendedDate currentMonth) {

        ExtendedDate iter = new ExtendedDate(currentMonth);

        // Covers months 0 up to, but not including, the current month, reusing one copy so that
        // currentMonth is not modified.
        for( int i = 0; i < currentMonth.getMonth(); i++ ) {
            iter.setMonth(i);

            linkWithAttributes("class=bL", calendarUrl(iter), iter.getMonthName());
            writeText("<br>", false);
        }
        return getBody();
    }




    /**
     * Builds links to the months of the same year after the given one, one per line.
     *
     * @param currentMonth [required, not null] month to consider for calculating the next months.
     * @return html code
     */
    public String renderNextMonths(ExtendedDate currentMonth) {

        ExtendedDate iter = new ExtendedDate(currentMonth);

        // Covers the months after the current one up to 11 (the last, zero-based), so nothing is
        // emitted when the current month is 11.
        for( int i = currentMonth.getMonth() + 1; i <= 11; i++ ) {
            iter.setMonth(i);

            linkWithAttributes("class=bL", calendarUrl(iter), iter.getMonthName());
            writeText("<br>", false);
        }

        return getBody();
    }

    /**
     * Builds a table with the events of the specified month.
     * <p/>
     * The table has two columns: the first holds the day of the month (with an anchor named
     * after the day) while the second lists each of the events defined for that day.
     *
     * @param month [required, not null] month to display the events.
     * @return html code
     */
    public String renderEvents(ExtendedDate month) {

        // Months without events get only a notice, and no table is built.
        if( !events.hasMonth(month) ) {
            writeText("<div align=center><center><p>Não existem eventos definidos para este mês.</p></center></div>", false);
            return getBody();
        }

        openTable("border=0 cellpadding=0 cellpsacing=2");
        headerCell("class=calLH", "Dia");
        headerCell("class=calLH", "Evento");

        //| render only the days that have events associated
        ExtendedDate d = new ExtendedDate(month);
        int ndays = month.getDaysInMonth();
        // Days run from 1 to ndays, and setDay expects 1-based days, hence i + 1.
        for( int i = 0; i < ndays; i++ ) {
            d.setDay(i + 1);
            if( events.hasDay(d) ) {
                openRow();
                String day = d.format4("dd");
                // The anchor name is the two-digit day, which matches the fragment that dayUrl
                // produces.
                dataCell("class=calLV align=center valign=top", "<a name='" + day + "'>" + day + "</a>");
                openDataCell("class=calLV align=left valign=top");
                // This local shadows the events field, so the field is reached through
                // this.events.
                List<String> events = this.events.eventsOn(d);
                for (int j = 0, m = events.size(); j < m; j++) {
                    String evt = events.get(j);

                    if (j > 0) {
                        writeText("<br>", false);
                    }

                    writeText(evt, false);
                }
                closeDataCell();
                closeRow();
            }
        }

        closeTable();

        return getBody();
    }

    /**
     * Renders the grid for the specified month: a header with navigation links and
     * week day labels, followed by one seven column row per week, starting on Monday.
     *
     * @param month [required, not null] month to display the grid.
     */
    private void drawMonthGrid(ExtendedDate month) {
        // Computed once per grid, so every cell is compared against the same instant.
        final ExtendedDate today = new ExtendedDate();

        openTable("border=0 class=cal cellpadding=2 cellspacing=2");

        //| specific month label
        drawMonthHeader(month);

        //| week days grid
        ExtendedDate date = new ExtendedDate(month);
        date.setDay(1);
        int month_day = 1;
        // Converts getDayOfWeek into a Monday-based column from 0 to 6. Assuming a numbering where
        // Sunday is 1 (as in java.util.Calendar), Sunday gives (1-2+7)%7 = 6 and Monday gives 0.
        // Adding 7 keeps the value non-negative.
        int weekday = (date.getDayOfWeek() - 1 - 1 + 7) % 7;

        openRow();

        //| opening blanks
        if( weekday > 0 ) {
            int day_index = 0;
            for( ; day_index < weekday; day_index++ ) {
                drawDayCell(today, date, -1, day_index);
            }
        }

        drawDayCell(today, date, month_day, weekday);

        //| day 1 already covered
        for( month_day = 2; month_day <= date.getDaysInMonth(); ) {
            date.setDay(month_day);
            weekday = (weekday + 1) % 7;

            // A new week row starts on each Monday column, closing the row before it (the first
            // row too, when day 1 filled it alone on a Sunday).
            if( weekday == 0 ) {
                closeRow();
            }
            if( weekday == 0 ) {
                openRow();
            }

            drawDayCell(today, date, month_day, weekday);
            month_day++;
        }

        //| closing blanks
        int day_index = weekday + 1;
        for( ; day_index < 7; day_index++ ) {
            drawDayCell(today, date, -1, day_index);
        }

        closeRow();

        closeTable();
    }

    /**
     * Renders the header of each drawn month: a row spanning the seven columns with a link to
     * the previous month, the month's name, the month as <i>MM.yyyy</i> and a link to the next
     * month, followed by a row with the week day labels.
     *
     * @param month [required, not null] month for each the label is to be built.
     */
    private void drawMonthHeader(ExtendedDate month) {

        //| open frame table row for month label, taking up any columns necessary
        openRow();
        // Spans all seven weekday columns so that the nested navigation table sits above the grid.
        openHeaderCell("colspan=7 class=cal");

        //| open inner table for controls
        openTable("border=0 width='100%' class=cal cellpadding=0 cellspacing=2");
        openRow();

        //| <previous link> <month name> <MM.yyyy> <next link> - see drawNavLink for more on <a href...>
        openHeaderCell("class=cal");
        drawPreviousLink(month);
        closeHeaderCell();

        openHeaderCell("class=cal align=left");
        drawNavLink(month, month.getMonthName());
        closeHeaderCell();
        openHeaderCell("class=cal align=right");
        drawNavLink(month, month.format4("MM.yyyy"));
        closeHeaderCell();

        openHeaderCell("class=cal");
        drawNextLink(month);
        closeHeaderCell();

        //| close frame
        closeRow();
        // Closes the inner table before its enclosing header cell, keeping the nesting order.
        closeTable();
        closeHeaderCell();

        closeRow();

        //| draw week labels: seg ter qua...
        {
            openRow();
            dataCell("class=calH", "seg");
            dataCell("class=calH", "ter");
            dataCell("class=calH", "qua");
            dataCell("class=calH", "qui");
            dataCell("class=calH", "sex");
            // Weekend labels use a separate class, matching the last two columns treated as
            // non-business in dayCssClass.
            dataCell("class=calHW", "sáb");
            dataCell("class=calHW", "dom");
            closeRow();
        }
    }

    /**
     * Semantic call equivalent to {@link #drawNavLink(ExtendedDate, String)} for an
     * explicit <i>displayValue</i> which stands for the image in {@link #previousMonthImage}.
     *
     * @param current [required, not null] month to consider for calculating previous month.
     * @see #drawNextLink
     * @see #previousMonthImage
     * @see #drawNavLink
     * @see #nextMonthImage
     */
    private void drawPreviousLink(ExtendedDate current) {

        // Works on a copy so that the caller's month is not shifted.
        drawNavLink(new ExtendedDate(current).addMonths(-1), previousMonthImage);
    }

    /**
     * Semantic call equivalent to {@link #drawNavLink(ExtendedDate, String)} for an
     * explicit <i>displayValue</i> which stands for the image in {@link #nextMonthImage}.
     *
     * @param current [required, not null] month to consider for calculating the next month.
     * @see #drawPreviousLink
     * @see #nextMonthImage
     * @see #drawNavLink
     * @see #previousMonthImage
     */
    private void drawNextLink(ExtendedDate current) {

        drawNavLink(new ExtendedDate(current).addMonths(1), nextMonthImage);
    }

    /**
     * Semantic call equivalent to {@link #drawNavLink(ExtendedDate, String)} for an
     * explicit <i>displayValue</i> which stands for the month's name.
     *
     * @param month [required, not null] month to consider for displaying the name.
     */
    private void drawMonthLabel(ExtendedDate month) {

        drawNavLink(month, month.getMonthName());
    }

    /**
     * Renders a link which will display the calendar of the month of the specified date. The href
     * value of the link is resolved by {@link #calendarUrl}.
     *
     * @param month        [required, not null] month to consider for computing the target href.
     * @param displayValue [required, not null] label value used to display the link.
     */
    private void drawNavLink(ExtendedDate month, String displayValue) {
        TextBuffer b = new TextBuffer();
        b.append("class='calE' href='");
        b.append(calendarUrl(month));
        b.append("'");

        // The display value is emitted unescaped (false), which lets it carry the image HTML.
        startTag("A", b.toString(), false);
        writeText(displayValue, false);
        endElement("A");
    }

    /**
     * Renders the day information, depending on the date being displayed, as a table cell.
     *
     * @param today     [required, not null] extended date representing the current day.
     * @param iter      [required, not null] extended date representing this current rendering
     *                  context.
     * @param month_day [required] day of the month, or -1 for an empty cell.
     * @param weekday   [required] column of the cell within the week, 0 being Monday.
     */
    private void drawDayCell(ExtendedDate today, ExtendedDate iter, int month_day, int weekday) {

        // The class is computed before the content is chosen, so empty cells also get week and
        // weekend styling.
        openDataCell("class=" + dayCssClass(today, iter, month_day, weekday));
        if( month_day == -1 ) {
            // empty cell
            writeText("&nbsp;", false);
        } else if( events.hasDay(iter) ) {
            drawDayLink(iter);
        } else if( iter.isSpecialDay() ) {
            String title = "C";
            writeText("<span title='" + eventTitles(iter) + "'>" + title + "</span>", false);
        } else if( iter.isHoliday() ) {
            String title = "F";
            writeText("<span title='" + eventTitles(iter) + "'>" + title + "</span>", false);
        } else {
            writeText(String.valueOf(month_day), false);
        }

        closeDataCell();
    }

    private static String eventTitles(ExtendedDate date) {
        List<CalendarDate> events = date.getHolidays();
        StringBuffer titleBuffer = new StringBuffer();
        for( Iterator<CalendarDate> iterator = events.iterator(); iterator.hasNext(); ) {
            CalendarDate info = iterator.next();
            // Titles are joined with " e ". For example, two holidays A and B give "A e B".
            if( titleBuffer.length() > 0 ) {
                titleBuffer.append(" e ");
            }
            titleBuffer.append(info.name);

        }
        return titleBuffer.toString();
    }

    /**
     * Computes the css class expression for the given date.
     * <p/>
     * <table border=0 class='listaTabela' cellpadding=2 cellspacing=0>
     * <tr><td class='tituloLista' width=20%%>css class</td><td class='tituloLista'>synopsis</td></tr>
     * <tr><td><i>cal</i></td><td>same month week/day grid</td></tr>
     * <tr><td><i>calCWeek</i></td><td>current week/day grid</td></tr>
     * <tr><td><i>calCWeekT</i></td><td>current day</td></tr>
     * <tr><td><i>calE</i></td><td>day with events definition</td></tr>
     * <tr><td><i>calW</i></td><td>non-business day of the month visible</td></tr>
     * <tr><td><i>calCW</i></td><td>non-business day within the current week</td></tr>
     * <tr><td><i>calCWT</i></td><td>non-business day that is the current day</td></tr>
     * </table>
     * <p/>
     * Empty cells get <i>cal</i>/<i>calCWeek</i> in the first five columns and
     * <i>calW</i>/<i>calCW</i> in the last two.
     *
     * @param today [required, not null] current date.
     * @param iter  [required, not null] iterating date.
     * @param i     [required] day of the month, or -1 for an empty cell.
     * @param j     [required] day of the week.
     * @return css class for the given day
     */
    private String dayCssClass(ExtendedDate today, ExtendedDate iter, int i, int j) {
        // Columns 5 and 6 (Saturday and Sunday) are styled as non-business even for blank cells.
        if( i == -1 ) {
            // empty cell
            if( j < 5 ) {
                if( iter.isSameWeek(today) ) {
                    return "calCWeek";
                }
                return "cal";
            } else {
                if( iter.isSameWeek(today) ) {
                    return "calCW";
                }
                return "calW";
            }
        }

        // calE takes precedence over the weekend, holiday and current-week classes.
        if( events.hasDay(iter) ) {
            // has event(s) for the day
            return "calE";
        }

        // special or holidays or weekend
        if( iter.isNonBusinessDay() ) {
            // 1.non-business day outside the current week
            if( !iter.isSameWeek(today) ) {
                return "calW";
            }

            // 2.non-business day of the current week
            // 2.1.same date as today
            if( iter.isSameMonthDay(today) )
                return "calCWT";

            // 2.2.other non-business day of the current week
            return "calCW";
        } else {
            // regular day class
            if( iter.isSameWeek(today) ) {
                // 1 regular day of the current week
                // 1.1.regular day that is today
                if( today.isSameMonthDay(iter) ) {
                    return "calCWeekT";
                }

                // 1.2.any regular days of the current week
                return "calCWeek";
            }

            // 2.regular day
            return "cal";
        }
    }

    /**
     * Renders a link to the date to be displayed in the view. The representation of the link takes into
     * consideration the month, year and day.
     *
     * @param iter [required, not null] iterating date.
     */
    private void drawDayLink(ExtendedDate iter) {
        String day = dayUrl(iter);

        if( iter.isSpecialDay() ) {
            String title = "C";
            linkWithAttributes("title='" + eventTitles(iter) + "'", day, title);
        } else if( iter.isHoliday() ) {
            String title = "F";
            linkWithAttributes("title='" + eventTitles(iter) + "'", day, title);
        } else {
            link(day, String.valueOf(iter.getDay()));
        }
    }

    /**
     * Builds the url of the calendar page for the month of the given date.
     *
     * @param subject [required, not null] appropriate date to consider for calculating the url.
     * @return url
     * @see #dayUrl
     */
    private static String calendarUrl(ExtendedDate subject) {

        // The month parameter has the form yyyy-MM. For example, March 2024 gives "month=2024-03".
        return "/calendario.jsp?month=" + subject.format4("yyyy-MM");
    }


    /**
     * Builds the url of the calendar page for the month of the given date, pointing to the
     * anchor of its day.
     *
     * @param subject [required, not null] appropriate date to consider for calculating the url.
     * @return url
     * @see #calendarUrl
     */
    private String dayUrl(ExtendedDate subject) {

        // The fragment matches the day anchors written by renderEvents.
        return calendarUrl(subject) + "#" + subject.format4("dd");
    }
}
