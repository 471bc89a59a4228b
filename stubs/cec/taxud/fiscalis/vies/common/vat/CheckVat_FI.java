/*
 * Stand-in for the EU VIES routine of FI (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_FI extends ValidationRoutine {

    public CheckVat_FI() {
        super("\\d{8}");
    }
}
