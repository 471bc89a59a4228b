/*
 * Stand-in for the EU VIES routine of CZ (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_CZ extends ValidationRoutine {

    public CheckVat_CZ() {
        super("\\d{8,10}");
    }
}
