/*
 * Stand-in for the EU VIES routine of RO (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_RO extends ValidationRoutine {

    public CheckVat_RO() {
        super("\\d{2,10}");
    }
}
