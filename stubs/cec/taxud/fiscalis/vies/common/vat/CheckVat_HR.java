/*
 * Stand-in for the EU VIES routine of HR (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_HR extends ValidationRoutine {

    public CheckVat_HR() {
        super("\\d{11}");
    }
}
