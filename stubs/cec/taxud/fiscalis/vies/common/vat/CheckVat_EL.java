/*
 * Stand-in for the EU VIES routine of EL (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_EL extends ValidationRoutine {

    public CheckVat_EL() {
        super("\\d{9}");
    }
}
