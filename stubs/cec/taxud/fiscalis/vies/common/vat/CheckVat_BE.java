/*
 * Stand-in for the EU VIES routine of BE (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_BE extends ValidationRoutine {

    public CheckVat_BE() {
        super("[01]?\\d{9}");
    }
}
