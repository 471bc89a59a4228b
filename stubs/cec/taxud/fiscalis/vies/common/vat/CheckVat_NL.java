/*
 * Stand-in for the EU VIES routine of NL (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_NL extends ValidationRoutine {

    public CheckVat_NL() {
        super("\\d{9}B\\d{2}");
    }
}
