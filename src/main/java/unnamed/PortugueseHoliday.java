package unnamed;

/**
 * A fixed-date holiday tagged "PT". The months are zero-based, so 0 is January and 11 is December.
 */
public class PortugueseHoliday extends CalendarDate
{
    /**
     * New Year's Day
     */
    public static CalendarDate newYear;
    /**
     * Freedom Day
     */
    public static CalendarDate freedomDay;
    /**
     * Labor Day
     */
    public static CalendarDate labourDay;
    /**
     * Portugal Day
     */
    public static CalendarDate portugalDay;
    /**
     * Assumption of the Holy Virgin Mary
     */
    public static CalendarDate assumptionDay;
    /**
     * Republic Foundation Day
     */
    public static CalendarDate republicDay;
    /**
     * All Saints Day
     */
    public static CalendarDate allSaintsDay;
    /**
     * Restoration of the Independence Day
     */
    public static CalendarDate restorationDay;
    /**
     * Immaculate Conception Day
     */
    public static CalendarDate immaculateConception;
    /**
     * Christmas Day
     */
    public static CalendarDate christmas;

    static {
        newYear = new PortugueseHoliday("Ano Novo", 0, 1);
        freedomDay = new PortugueseHoliday("Dia da Liberdade", 3, 25);
        labourDay = new PortugueseHoliday("Dia do Trabalhador", 4, 1);
        portugalDay = new PortugueseHoliday("Dia de Portugal", 5, 10);
        assumptionDay = new PortugueseHoliday("Assunção da Virgem Santa Maria", 7, 15);
        republicDay = new PortugueseHoliday("Instituição da República", 9, 5);
        allSaintsDay = new PortugueseHoliday("Dia de Todos os Santos", 10, 1);
        restorationDay = new PortugueseHoliday("Restauração da Independência", 11, 1);
        immaculateConception = new PortugueseHoliday("Concepção Imaculada", 11, 8);
        christmas = new PortugueseHoliday("Natal", 11, 25);
    }

    /**
     * Constructs an important day.
     *
     * @param  label   Label for this day.
     */
    public PortugueseHoliday(String label, int month, int day)
    {
        super("PT", label, month, day);
    }

    /**
     * Checks whether the given day matches the day contained in this instance.
     *
     * @param  country   Country the date occurred in.
     * @param  date The date to check.
     */
    public final boolean matches(String country, ExtendedDate date)
    {

        // The region is "PT" for every instance, so this test passes for any country given.
        if (!"PT".equals(region) && !region.equals(country)) {
            return false;
        }

        // Only the day and month are compared, so a match holds in every year.
        if (date.getDay() != day) {
            return false;
        }

        if (date.getMonth() != month) {
            return false;
        }

        return true;
    }

}
