/*
 * Stand-in for the EU VIES routine of HU (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_HU extends ValidationRoutine {

    public CheckVat_HU() {
        super("\\d{8}");
    }
}
