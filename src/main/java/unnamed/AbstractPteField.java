package unnamed;

import java.math.BigDecimal;

/**
 * A money field whose value is a NumberValue read and written with its own decimal separator
 * (',' for euros, '$' for escudos). getValue gives the plain number ("1234.56"), so the typed
 * getters read it; formatAmount gives it grouped in the field's notation ("1.234,56").
 */
public abstract class AbstractPteField extends TrackedValue {

    public char separator;

    public AbstractPteField(String name, char separator) {
        super(name);
        this.separator = separator;
        value = new NumberValue(0L, separator);
    }

    /**
     * The decimals are set after the zero value is made, so they apply to that value.
     */
    public AbstractPteField(String name, char separator, int decimalDigits) {
        this(name, separator);
        setDecimalDigits(decimalDigits);
    }

    public AbstractPteField(String name, String value, char separator) {
        super(name);
        this.separator = separator;
        this.value = new NumberValue(value, separator);
    }

    /** Sets how many of the amount's digits are decimals: amount 1200 with 2 digits is 12,00. */
    public void setDecimalDigits(int decimalDigits) {
        ((NumberValue) value).decimals = decimalDigits;
    }

    /**
     * Same as setDecimalDigits.
     */
    public void setDecimals(int decimals) {
        setDecimalDigits(decimals);
    }

    /** Sets the amount in its smallest unit (cents for 2 decimals), keeping the decimals. */
    public void setAmount(long amount) {
        ((NumberValue) value).amount = amount;
    }

    /** Text in the field's notation is parsed with its separator. */
    @Override
    public Object setValue(Object newValue) {
        // Only a String is parsed with this field's separator; any other object goes to the
        // superclass unchanged, and getValue later reads it as a NumberValue.
        return super.setValue(newValue instanceof String ? new NumberValue((String) newValue, separator) : newValue);
    }

    @Override
    public String getValue() {
        NumberValue number = (NumberValue) value;
        // Amount 123456 with 2 decimals gives "1234.56"; toPlainString never switches to exponent
        // notation.
        return BigDecimal.valueOf(number.amount, number.decimals).toPlainString();
    }

    public String formatAmount() {
        return ((NumberValue) value).format();
    }

    public String toHtml() {
        return formatAmount();
    }

    public String asText() {
        return formatAmount();
    }
}
