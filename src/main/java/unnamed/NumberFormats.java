package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Number formats made from a DecimalFormat pattern.
 */
public final class NumberFormats {

    private NumberFormats() {
    }

    /**
     * A format for the pattern, with Portuguese symbols (decimal comma, dot between thousands)
     * when portuguese is true, else the default locale's. A null pattern gives the locale's plain
     * number format.
     */
    public static NumberFormat forPattern(String pattern, boolean portuguese) {
        // pt-PT is fixed rather than taken from the default locale, so Portuguese output does not
        // change with the machine's settings.
        Locale locale = portuguese ? new Locale("pt", "PT") : Locale.getDefault();
        if (pattern == null) {
            return NumberFormat.getNumberInstance(locale);
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
        // The dot is set explicitly, so Portuguese grouping uses '.' whatever the pt-PT locale
        // data holds.
        if (portuguese) {
            symbols.setGroupingSeparator('.');
        }
        return new DecimalFormat(pattern, symbols);
    }
}
