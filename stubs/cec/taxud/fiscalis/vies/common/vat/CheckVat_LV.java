/*
 * Stand-in for the EU VIES routine of LV (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_LV extends ValidationRoutine {

    public CheckVat_LV() {
        super("\\d{11}");
    }
}
