/*
 * A one-digit check digit at a fixed offset, computed by modulo 11 over a weighted digit sum with
 * weights 2 to 9 repeating from the rightmost digit.
 */
package unnamed;

import java.math.BigInteger;

public final class Modulo11CheckDigit extends CheckDigitField
{
    public Modulo11CheckDigit(int offset)
    {
        super(1, offset);
    }

    @Override
    public final int computeDigit(String number)
    {
        // A sign or any non-digit character makes this or the later parseInt throw
        // NumberFormatException. Leading zeros are lost, but they carry no weight in the sum.
        BigInteger result = new BigInteger(number);
        return computeModulo11(result);
    }

    private static int computeModulo11(BigInteger num)
    {
        BigInteger modNum = weightedSum(num);

        BigInteger divisor = BigInteger.valueOf(11);

        int result = modNum.remainder(divisor).intValue();

        // Remainders 0 and 1 would give the two-digit values 11 and 10, so both map to 0; for
        // example, "123" sums to 3*2+2*3+1*4=16, the remainder is 5, and the digit is 6.
        if (result == 0 || result == 1)
        {
            return 0;
        }
        else
        {
            return 11 - result;
        }
    }

    // weights 2..9 cycle from the rightmost digit
    private static BigInteger weightedSum(BigInteger num)
    {
        String value = num.toString();
        BigInteger sum = BigInteger.ZERO;
        int len = value.length();

        for (int i = len - 1; i >= 0; i--)
        {
            // The ninth digit from the right gets (8 % 8) + 2 = 2, so the weights start over.
            int weight = ((len - i - 1) % 8) + 2;

            int digit = Integer.parseInt(Character.toString(value.charAt(i)));
            BigInteger multiplier = BigInteger.valueOf(weight * digit);
            sum = sum.add(multiplier);
        }

        return sum;
    }
}
