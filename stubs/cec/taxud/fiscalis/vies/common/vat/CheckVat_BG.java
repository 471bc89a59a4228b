/*
 * Stand-in for the EU VIES routine of BG (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_BG extends ValidationRoutine {

    public CheckVat_BG() {
        super("\\d{9,10}");
    }
}
