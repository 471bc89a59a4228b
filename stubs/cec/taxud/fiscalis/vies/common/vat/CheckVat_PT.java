/*
 * Stand-in for the EU VIES routine of PT (see ValidationRoutine): nine digits, the last one a
 * modulo-11 check digit of the others (weights 9 down to 2; remainders 0 and 1 give 0).
 */
package cec.taxud.fiscalis.vies.common.vat;

public class CheckVat_PT extends ValidationRoutine {

    public CheckVat_PT() {
        super("\\d{9}");
    }

    @Override
    public boolean check(String vatNumber) {
        if (!super.check(vatNumber)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 8; i++) {
            sum += (vatNumber.charAt(i) - '0') * (9 - i);
        }
        int digit = (sum % 11 < 2) ? 0 : 11 - sum % 11;
        return vatNumber.charAt(8) - '0' == digit;
    }
}
