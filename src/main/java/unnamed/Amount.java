package unnamed;

public final class Amount extends FormattedNumber
{
	/**
	 @param integerPart
	 @param fractionPart
	 @param scale
	 */
	private Amount(String integerPart, String fractionPart, int scale)
		throws IllegalArgumentException
			  ,NullPointerException
			  ,NumberFormatException
	{
		super("amount", integerPart + "," + fractionPart, scale);
	}

	/**
	 @param integerPart
	 @param fractionPart
	 */
	private Amount(String integerPart, String fractionPart)
		throws IllegalArgumentException
			  ,NullPointerException
			  ,NumberFormatException
	{
		// Without an explicit scale the default of one fraction digit is used.
		this(integerPart, fractionPart, Amount.DEFAULT_SCALE);
	}

	/**
	 @param integerPart
	 @param fractionPart
	 */
	private Amount(String integerPart, long fractionPart)
		throws IllegalArgumentException
			  ,NullPointerException
			  ,NumberFormatException
	{
		this(integerPart, String.valueOf(fractionPart));
	}

	/**
	 @param integerPart
	 */
	public Amount(String integerPart)
		throws IllegalArgumentException
			  ,NullPointerException
			  ,NumberFormatException
	{
		this(integerPart, 0L);
	}

	/**
		validates string value of Amount
	 @param amount
	 @param scale
	 */
	private static boolean isValidAmount(String amount, int scale)
	{
		//Sanity check #1
		if(null == amount || 0 == amount.trim().length())
		{
			return false;
		}

		//Sanity check #2
 		int dotIndex = amount.indexOf('.');

		if(-1 != dotIndex)
		{
			return false;
		}

		//Sanity check #3
 		int commaIndex = amount.indexOf(',');

		// The comma must exist and sit at index 3 or lower, which limits the integer part to at
		// most four characters.
		if( -1 == commaIndex || 3 < commaIndex )
		{
			return false;
		}

		// At least scale digits must follow the comma; with scale 1, "12," fails and "12,5"
		// passes.
		if( commaIndex > amount.length()-scale-1 )
		{
			return false;
		}

		// Apart from the single comma, every character must be a digit, so signs and spaces are
		// rejected.
		if( !StringUtils.isNumeric(StringUtils.removeChars(amount, String.valueOf(','))) )
		{
			return false;
		}

		return true;
	}

	private String toPercentString()
	{
		return this.toString() + "%";
	}

    public final String toString()
    {
    	return this.formatValue();
    }

	/**
	 @param s1 integer part
	 @param s2 fraction part, commas are removed
	 @return
	 */
	private static Amount parse(String s1, String s2)
	{
		// Commas are stripped from the fraction part only; the integer part is passed on as given.
		return new Amount(s1, StringUtils.removeChars(s2,String.valueOf(',')));
	}

	public static final int DEFAULT_SCALE = 1;

	/**
	 * Adds n to this amount, which so keeps a running sum.
	 */
	public final void add(NumberValue n)
	{
		((NumberValue) value).add(n);
	}
}
