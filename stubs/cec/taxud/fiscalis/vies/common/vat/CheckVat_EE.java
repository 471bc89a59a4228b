/*
 * Stand-in for the EU VIES routine of EE (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_EE extends ValidationRoutine {

    public CheckVat_EE() {
        super("\\d{9}");
    }
}
