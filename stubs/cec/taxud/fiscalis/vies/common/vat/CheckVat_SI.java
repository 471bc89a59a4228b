/*
 * Stand-in for the EU VIES routine of SI (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_SI extends ValidationRoutine {

    public CheckVat_SI() {
        super("\\d{8}");
    }
}
