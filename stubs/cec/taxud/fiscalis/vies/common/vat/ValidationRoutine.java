/*
 * Stand-in for the EU VIES VAT-number routines (package cec.taxud.fiscalis.vies.common.vat), which no
 * registry serves. Each country's routine checks the number's format (length and characters) only; the
 * Portuguese one also its check digit.
 */
package cec.taxud.fiscalis.vies.common.vat;

public abstract class ValidationRoutine {

    private final String format;

    protected ValidationRoutine(String format) {
        this.format = format;
    }

    /** The number without its country prefix. */
    public boolean check(String vatNumber) {
        return vatNumber != null && vatNumber.matches(format);
    }
}
