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
        // These instances are created but never stored in the static fields, which remain null.
        new PortugueseHoliday("Ano Novo", 0, 1);
        new PortugueseHoliday("Dia da Liberdade", 3, 25);
        new PortugueseHoliday("Dia do Trabalhador", 4, 1);
        new PortugueseHoliday("Dia de Portugal", 5, 10);
        new PortugueseHoliday("Assunção da Virgem Santa Maria", 7, 15);
        new PortugueseHoliday("Instituição da República", 9, 5);
        new PortugueseHoliday("Dia de Todos os Santos", 10, 1);
        new PortugueseHoliday("Restauração da Independência", 11, 1);
        new PortugueseHoliday("Concepção Imaculada", 11, 8);
        new PortugueseHoliday("Natal", 11, 25);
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

        // The label passed in is forwarded to CalendarDate as its second argument, while "PT" goes
        // first. This test passes when the inherited label is "PT" or equals the country given.
        if (!"PT".equals(label) && !label.equals(country)) {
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
