/*
 * Stand-in for the EU VIES routine of GB (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_GB extends ValidationRoutine {

    public CheckVat_GB() {
        super("\\d{9}|\\d{12}|(GD|HA)\\d{3}");
    }
}
