/*
 * Stand-in for the EU VIES routine of SK (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_SK extends ValidationRoutine {

    public CheckVat_SK() {
        super("\\d{10}");
    }
}
