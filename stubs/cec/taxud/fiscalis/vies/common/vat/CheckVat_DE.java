/*
 * Stand-in for the EU VIES routine of DE (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_DE extends ValidationRoutine {

    public CheckVat_DE() {
        super("\\d{9}");
    }
}
