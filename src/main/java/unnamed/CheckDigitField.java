/*
 * Abstract base for a check digit kept inside a string at a fixed position. Subclasses supply
 * computeDigit, and the final methods use the length and offset fields to insert, strip, read and
 * verify the digit. isValid strips the digit, parses it and recomputes it from the rest, so
 * computeDigit must work on the string without its digit.
 */
package unnamed;

public abstract class CheckDigitField
{
    public int length = -1;

    public int offset = -1;

    public CheckDigitField(int length, int offset)
    {
        if (length <= 0)
        {
            throw new IllegalArgumentException("size must be > 0");
        }

        this.length = length;

        if (offset <= 0)
        {
            throw new IllegalArgumentException("size must be > 0");
        }

        this.offset = offset;
    }

    public abstract int computeDigit(String value);


    public final String appendCheckDigit(String value)
    {
        int digit = computeDigit(value);
        return insertDigit(value, digit);
    }

    public final String insertDigit(String s, int checkDigit)
    {

        String digit = String.valueOf(checkDigit);
        // The digit is zero-padded on the left to length characters; for example, length 2 and
        // digit 7 give "07".
        digit = StringUtils.padLeft(digit, '0', length);
        // The offset must not exceed s.length(), or substring throws; for example, "12345" with
        // offset 5 and digit "7" gives "123457".
        return s.substring(0, offset) + digit + s.substring(offset);
    }

    public final String removeCheckDigit(String s)
    {
        // The reverse of insertDigit: it drops length characters starting at offset.
        return s.substring(0, offset) + s.substring(offset + length);
    }

    public final int extractDigit(String s)
    {
        return Integer.parseInt(s.substring(offset, offset + length));
    }

    public final boolean isValid(String s)
    {
        String num = removeCheckDigit(s);
        // The digit is read from the original string, because num no longer contains it.
        int checkDigit = extractDigit(s);
        return checkDigitEquals(num, checkDigit);
    }

    public final boolean checkDigitEquals(String value, int checkDigit)
    {
        int digit = computeDigit(value);

        if (checkDigit == digit)
        {
            return true;
        }

        return false;
    }
}
