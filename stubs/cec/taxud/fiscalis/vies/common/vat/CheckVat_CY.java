/*
 * Stand-in for the EU VIES routine of CY (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_CY extends ValidationRoutine {

    public CheckVat_CY() {
        super("\\d{8}[A-Z]");
    }
}
