/*
 * Stand-in for the EU VIES routine of MT (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_MT extends ValidationRoutine {

    public CheckVat_MT() {
        super("\\d{8}");
    }
}
