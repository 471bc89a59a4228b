/*
 * Stand-in for the EU VIES routine of LU (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_LU extends ValidationRoutine {

    public CheckVat_LU() {
        super("\\d{8}");
    }
}
