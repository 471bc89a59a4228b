/*
 * Stand-in for the EU VIES routine of FR (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_FR extends ValidationRoutine {

    public CheckVat_FR() {
        super("[A-HJ-NP-Z0-9]{2}\\d{9}");
    }
}
