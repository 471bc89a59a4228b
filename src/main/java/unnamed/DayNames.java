package unnamed;

import java.util.Calendar;

/**
 * Portuguese week-day names, numbered as Calendar numbers them (Calendar.SUNDAY is 1).
 */
public final class DayNames {

    private static final String[] NAMES = {
        "Domingo", "Segunda-feira", "Terça-feira", "Quarta-feira", "Quinta-feira", "Sexta-feira", "Sábado"
    };

    private static final String[] SHORT_NAMES = {"Dom", "Seg", "Ter", "Qua", "Qui", "Sex", "Sáb"};

    private DayNames() {
    }

    public static String getDayName(int dayOfWeek) {
        // Index 0 is Sunday; numbers outside 1..7 throw ArrayIndexOutOfBoundsException.
        return NAMES[dayOfWeek - Calendar.SUNDAY];
    }

    public static String getShortDayName(int dayOfWeek) {
        return SHORT_NAMES[dayOfWeek - Calendar.SUNDAY];
    }

    /** The Calendar number of a day named in full or short form, case ignored; -1 if none. */
    public static int indexOf(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            // Both forms share an index, so "Seg" and "segunda-feira" both give Calendar.MONDAY;
            // null never matches.
            if (NAMES[i].equalsIgnoreCase(name) || SHORT_NAMES[i].equalsIgnoreCase(name)) {
                return i + Calendar.SUNDAY;
            }
        }
        return -1;
    }
}
