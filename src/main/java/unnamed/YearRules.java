package unnamed;

import java.util.Date;

/**
 * O valor agregado de uma cadeia de caracteres de 4 dígitos seguindo um dado
 * calendário.
 *
 */
public final class YearRules extends ExtendedDate {

    /**
     * Padrão de formatação para anos
     */
    public static final String YEAR_PATTERN = "yyyy";

    private static int currentYear() {
        return new YearRules().getYear();
    }

    /**
     * Se um dado ano é bissexto segundo o calendário Gregoriano.
     *
     * @param aYear ano a avaliar.
     * @return <code>true</code> se é bissexto e <code>false</code> se não
     */
    public static boolean isLeapYear(int aYear) {
        // Divisible by 4 and not by 100, or divisible by 400: 2000 and 2024 are leap years, 1900
        // is not.
        return (((aYear % 4) == 0) && ((aYear % 100) != 0) || ((aYear % 400) == 0));
    }

    /**
     * Se é uma cadeia de 4 digitos.
     *
     * @param year
     * @return <code>true</code> se for numérica e tiver 4 caracteres
     */
    private static boolean isYearString(String year) {
        // Exactly four digit characters: "0999" passes, while "999" and "12345" do not.
        return (StringUtils.isNumeric(year) && (year.length() == 4));
    }

    /**
     * If a given integer is a year (decimal with 4 digits).
     *
     * @param year
     * @return <code>true</code> caso seja um ano
     */
    private static boolean isYearNumber(int year) {
        // Through String.valueOf, only 1000 to 9999 pass; a negative number fails because of its
        // sign.
        return isYearString(String.valueOf(year));
    }


    public YearRules() {
        super();
        // Every instance is formatted as a four-digit year, including those made by the other
        // constructors, which all chain here.
        setPattern(YEAR_PATTERN);
    }

    /**
     * Primeiro instante do ano dado.
     */
    private YearRules(int year) {
        this();
        // Months count from zero, so 0 is January and the instant is 1 January, 00:00:00.000.
        setYearMonthDayHourMinuteSecondMillis(year, 0, 1, 0, 0, 0, 0);
    }

    /**
     * Representação cronologica de um ano: o último instante do ano se
     * <code>useLastYear</code> for <code>true</code>, senão o primeiro.
     */
    private YearRules(int year, boolean useLastYear) {
        this();
        if (useLastYear) {
            // Month 11 is December, so this is 31 December, 23:59:59.999, the last millisecond of
            // the year.
            setYearMonthDayHourMinuteSecondMillis(year, 11, 31, 23, 59, 59, 999);
        } else {
            setYearMonthDayHourMinuteSecondMillis(year, 0, 1, 0, 0, 0, 0);
        }

    }


    /**
     * Cria um ano a partir de uma data.
     *
     * @param date data criação
     */
    private YearRules(Date date) {
        super(date);
    }

    /**
     * Primeiro dia deste ano.
     *
     * @return o primeiro instante deste ano
     */
    private ExtendedDate startOfYear() {
        return new ExtendedDate(getYear(), 0, 1, 0, 0, 0, 0);
    }

    /**
     * Último dia deste ano.
     *
     * @return o último instante deste ano
     */
    private ExtendedDate endOfYear() {
        // Built from this object's year alone, so any month or time it holds is ignored.
        return new ExtendedDate(getYear(), 11, 31, 23, 59,
                                59, 999);
    }

}
