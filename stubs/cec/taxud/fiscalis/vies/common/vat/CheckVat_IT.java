/*
 * Stand-in for the EU VIES routine of IT (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_IT extends ValidationRoutine {

    public CheckVat_IT() {
        super("\\d{11}");
    }
}
