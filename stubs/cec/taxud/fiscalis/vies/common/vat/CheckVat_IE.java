/*
 * Stand-in for the EU VIES routine of IE (see ValidationRoutine): format only.
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_IE extends ValidationRoutine {

    public CheckVat_IE() {
        super("\\d{7}[A-W][A-IW]?|\\d[A-Z+*]\\d{5}[A-W]");
    }
}
