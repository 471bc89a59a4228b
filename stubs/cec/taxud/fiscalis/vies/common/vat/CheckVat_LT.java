/*
 * Stand-in for the EU VIES routine of LT (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_LT extends ValidationRoutine {

    public CheckVat_LT() {
        super("\\d{9}|\\d{12}");
    }
}
