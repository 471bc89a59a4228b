/*
 * Stand-in for the EU VIES routine of SE (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_SE extends ValidationRoutine {

    public CheckVat_SE() {
        super("\\d{10}01");
    }
}
