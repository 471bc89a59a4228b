/*
 * Turns raw field strings into display text according to an XML element whose "type" attribute
 * picks a branch in formatXmlValue. Optional attributes refine each branch: nullValue, suffix,
 * nullDate, dateFormat, length, precision, checkTrue and textDescription children. Most branches
 * finish in formatByType, formatNumber, formatInteger or checkIndicator. Blank output comes from
 * the mutable blankText and blankDate. In text, code and nib values, the single-space BLANK_TEXT
 * is the character replaced by blankText. An unknown type throws RuntimeException.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

public class FieldFormatter implements Formatter {

    /**
     * A single space serves both as the output for nulled or unparseable values and as the
     * character that blankText replaces.
     */
    private static final String BLANK_TEXT = " ";
    /**
     * This is the starting blankDate, returned only by formatByType for a "date" value equal to
     * NULL_DATE.
     */
    private static final String BLANK_DATE = "    -  -  ";
    private static final String NULL_DATE = "0001-01-01";
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String CHECK_VALUE = "X";

    /**
     * Sets the BlankText attribute of the FieldFormatter class
     * 
     * @param blankText
     *            The new BlankText value
     */
    public final void setBlankText(String blankText) {
        this.blankText = blankText;
    }

    /**
     * Sets the BlankDate attribute of the FieldFormatter class
     * 
     * @param blankDate
     *            The new BlankDate value
     */
    public final void setBlankDate(String blankDate) {
        this.blankDate = blankDate;
    }

    /**
     * Method blank
     */
    public final String blank() {
        return blanks(1);
    }

    /**
     * Method blanks
     */
    public final String blanks(int required) {
        // A zero or negative count gives an empty string; for example, padNumber with a value
        // already longer than its length pads nothing.
        if (required <= 0)
            return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < required; i++) {
            sb.append(blankText);
        }
        return sb.toString();
    }

    /**
     * Method checkValue
     */
    public final String checkValue(String value) {
        return checkIndicator(value, "V");
    }

    /**
     * Method checkIndicator
     */
    public final String checkIndicator(String value, String trueValue) {
        // An empty value is unchecked. Otherwise the value counts as true when it occurs anywhere
        // in trueValue; with trueValue "VS", each of "V", "S" and "VS" yields "X".
        if ("".equals(value))
            return blankText;
        else if (trueValue.indexOf(value) != -1)
            return CHECK_VALUE;
        return blankText;
    }

    /**
     * Method formatXmlValue
     */
    @Override
    public final String formatXmlValue(String value, Element element) throws Exception {
        Attribute attr;
        // JDOM's getAttribute returns null for an absent attribute, so an element without "type"
        // throws NullPointerException here.
        String type = element.getAttribute("type").getValue();

        if (type.equals("text")) {
            String nullValue = element.getAttributeValue("nullValue");
            // A value equal to nullValue becomes a single space, which the text branch of
            // formatByType then turns into blankText.
            if (null != nullValue && nullValue.equals(value))
                value = BLANK_TEXT;

            String suffix = element.getAttributeValue("suffix");
            // The suffix is added only to non-blank values, so a nulled value stays blank; for
            // example, "12" with suffix "%" gives "12%".
            if (null != suffix && null != value && !value.trim().equals(""))
                value += suffix;

            return formatByType(value, type);
        }

        else if (type.equals("date")) {
            attr = element.getAttribute("nullDate");
            String nullValue = (attr == null) ? NULL_DATE : attr.getValue();
            // A date equal to the null date ("0001-01-01" unless nullDate is set) shows as a
            // single space, not as blankDate.
            if (value.equals(nullValue)) {
                return BLANK_TEXT;
            }
            attr = element.getAttribute("dateFormat");
            String pattern = (attr == null) ? DATE_PATTERN : attr.getValue();
            ExtendedDate date = null;
            // An unparseable date also yields a single space instead of failing the whole format.
            try {
                date = new ExtendedDate(value, pattern);
            } catch (Exception exc) {
                return BLANK_TEXT;
            }
            return date.toDateString();
        }

        else if (type.equals("amount")) {
            attr = element.getAttribute("nullValue");
            if (attr != null){
            	if (attr.getValue().equals(value))
            return BLANK_TEXT;
            }

            // Amounts always use two decimal places, and the element must carry a "length"
            // attribute or this line throws.
            value = formatNumber(value, Integer.parseInt(element.getAttribute("length").getValue()), 2);
            String suffix = element.getAttributeValue("suffix");
            if (null != suffix && null != value && !value.trim().equals(""))
                value += suffix;

            return value;
        }

        else if (type.equals("number")) {
            int length = Integer.parseInt(element.getAttribute("length").getValue());

            // Precision is 0 unless the element has a "precision" attribute.
            int precision = 0;
            Attribute attribute = element.getAttribute("precision");
            if (null != attribute) {
                precision = Integer.parseInt(attribute.getValue());
            }
            value = formatNumber(value, length, precision);
            String suffix = element.getAttributeValue("suffix");
            if (null != suffix && null != value && !value.trim().equals(""))
                value += suffix;
            return value;
        }

        else if (type.equals("integer")) {
            String nullValue = element.getAttributeValue("nullValue");
            if (null != nullValue && nullValue.equals(value))
                value = BLANK_TEXT;
            // A nulled value becomes a space, which formatInteger trims to empty; it then returns
            // blanks(length), so length 3 gives three blankText copies.
            return formatInteger(value, Integer.parseInt(element.getAttribute("length").getValue()));
        }

        else if (type.equals("check")) {
            attr = element.getAttribute("checkTrue");
            // Without a checkTrue attribute, only a value that occurs in "X" counts as checked.
            String trueValue = (attr != null) ? attr.getValue() : CHECK_VALUE;
            return checkIndicator(value, trueValue);
        }

        else if (type.equals("code")) {
            List list = element.getChildren("textDescription");
            Iterator iter = list.iterator();
            Element enum2;
            Attribute attr2;
            // The first textDescription child whose name equals the value wins. Its value
            // attribute is returned with spaces replaced by blankText. A child lacking "name"
            // throws NullPointerException.
            while (iter.hasNext()) {
                enum2 = (Element) iter.next();
                if ((attr2 = enum2.getAttribute("name")).getValue().equals(value)) {
                    attr2 = enum2.getAttribute("value");
                    return StringUtils.replace(attr2.getValue(), BLANK_TEXT, blankText);
                }
            }
            // An unmatched code is printed to standard output and returned unchanged.
            System.out.println("Invalid code in element " + element.getAttributeValue("name") + ":>" + value + "<");
            return value;
        }
        
        else if (type.equals("nib")) {
            String nullValue = element.getAttributeValue("nullValue");
            if (null != nullValue && nullValue.equals(value))
                value = BLANK_TEXT;

            return formatByType(value, type);
        }
        else {
            throw new RuntimeException("Invalid type in formatter:" + type);
        }
    }

    /**
     * Method formatByType
     */
    @Override
    public final String formatByType(String value, String type) throws Exception {
        if (type.equals("text")) {
            return StringUtils.replace(value, BLANK_TEXT, blankText);
        } else if (type.equals("amount")) {
            // The length comes from the value itself, so a blank input yields as many blanks as it
            // had characters.
            return formatNumber(value, value.length(), 2);
        } else if (type.equals("number")) {
            return formatNumber(value, value.length(), 0);
        } else if (type.equals("integer")) {
            return formatInteger(value, value.length());
        } else if (type.equals("check")) {
            return checkIndicator(value, CHECK_VALUE);
        } else if (type.equals("date")) {
            // Any date other than NULL_DATE falls through and is returned unchanged at the end.
            if (value.equals(NULL_DATE)) {
                return blankDate;
            }
        } else if (type.equals("nib")) {
            if (value.length() != 21) return(StringUtils.replace(value, BLANK_TEXT, blankText));
      	  else
      		  return(value.substring(0, 4) + "." + value.substring(4, 8) + "." + value.substring(8, 19) + "." + value.substring(19, 21));
        }
        return value;
    }

    /**
     * Method formatNumber
     */
    @Override
    public String formatNumber(String value, int length, int decimalPlaces) {
        // A leading '+' is dropped, and a leading '-' is kept with spaces after it removed, so "-
        // 12" becomes "-12". A lone sign leaves nothing and hits the second blank test.
        if (value.trim().equals(""))
            return blanks(length);
        if (value.charAt(0) == '+')
            value = value.substring(1);
        else if (value.charAt(0) == '-')
            value = "-" + value.substring(1).trim();
        if (value.trim().equals(""))
            return blanks(length);
        // NumberValue does the rounding and layout; length is used only for the blank results
        // above.
        NumberValue number = new NumberValue(value.trim(), decimalPlaces);
        return number.format();
    }

    /**
     * Method formatInteger
     */
    public final String formatInteger(String value, int length) {
        if (value.trim().equals(""))
            return blanks(length);
        if (value.charAt(0) == '+')
            value = value.substring(1);
        else if (value.charAt(0) == '-')
            value = "-" + value.substring(1).trim();
        if (value.trim().equals(""))
            return blanks(length);
        // Unlike formatNumber, the result comes from toString rather than format.
        NumberValue number = new NumberValue(value.trim(), 0);
        return number.toString();
    }

    /**
     * Method padNumber
     */
    @Override
    public final String padNumber(String value, int length, int decimalPlaces) {
        value = formatNumber(value, length, decimalPlaces);
        // Left-pads with blankText to length; for example, "5" with length 3 becomes two blanks
        // followed by "5".
        return blanks(length - value.length()) + value;
    }

    /**
     * Method formatOptionalNumber
     */
    @Override
    public final String formatOptionalNumber(String value, int length, int decimalPlaces) {
        // A blank value gives an empty string here, whereas formatNumber would return
        // blanks(length).
        if (value.trim().equals(""))
            return "";
        return formatNumber(value, length, decimalPlaces);
    }

    /**
     * setBlankText changes every generated blank and every replaced space, including those in
     * text, code and nib output.
     */
    public String blankText = " ";
    public String blankDate = BLANK_DATE;
}
