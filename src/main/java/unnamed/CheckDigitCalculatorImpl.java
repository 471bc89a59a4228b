package unnamed;

import java.math.BigInteger;

/**
 * The two check digits of a 21-digit bank identifier (NIB), laid out 4-4-11-2: 98 minus the first
 * 19 digits times 100, modulo 97.
 */
public final class CheckDigitCalculatorImpl extends CheckDigitField
{
    private static final BigInteger MODULUS = BigInteger.valueOf(97);

    public CheckDigitCalculatorImpl(int offset)
    {
        super(2, offset);
    }

    @Override
    public int computeDigit(String value)
    {
        // Only the first offset digits count; a shorter value makes substring throw, and
        // non-digits make BigInteger throw.
        BigInteger number = new BigInteger(value.substring(0, offset)).multiply(BigInteger.valueOf(100));
        // mod gives 0..96, so the result is always 2..98 and fills both check digits.
        return 98 - number.mod(MODULUS).intValue();
    }
}
