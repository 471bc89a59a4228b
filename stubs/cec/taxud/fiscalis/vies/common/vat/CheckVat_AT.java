/*
 * Stand-in for the EU VIES routine of AT (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_AT extends ValidationRoutine {

    public CheckVat_AT() {
        super("U\\d{8}");
    }
}
