/*
 * Stand-in for the EU VIES routine of ES (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_ES extends ValidationRoutine {

    public CheckVat_ES() {
        super("[A-Z0-9]\\d{7}[A-Z0-9]");
    }
}
