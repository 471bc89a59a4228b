/*
 * Stand-in for the EU VIES routine of PL (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_PL extends ValidationRoutine {

    public CheckVat_PL() {
        super("\\d{10}");
    }
}
