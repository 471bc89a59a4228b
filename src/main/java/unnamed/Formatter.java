package unnamed;

import org.jdom.Element;

/**
 * Turns the raw text of a fixed-width field into display text, by the field's XML descriptor or by
 * a type name (text, date, amount, number, integer, check, code, nib).
 */
public interface Formatter {

    String formatXmlValue(String value, Element element) throws Exception;

    /**
     * type takes one of the names listed for this interface.
     */
    String formatByType(String value, String type) throws Exception;

    String formatNumber(String value, int length, int decimalPlaces);

    String padNumber(String value, int length, int decimalPlaces);

    String formatOptionalNumber(String value, int length, int decimalPlaces);
}
