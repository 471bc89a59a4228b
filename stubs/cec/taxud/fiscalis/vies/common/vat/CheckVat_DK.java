/*
 * Stand-in for the EU VIES routine of DK (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_DK extends ValidationRoutine {

    public CheckVat_DK() {
        super("\\d{8}");
    }
}
