/*
 * Represents a fraction as a separate sign plus non-negative numerator and denominator, each with
 * a lazily built, cached list of factors. Arithmetic works on copies. Add and subtract scale both
 * operands to a common denominator by appending factor lists; multiply and divide append factors
 * crosswise. reduce then cancels shared factors and recomputes the numbers as products. Values are
 * not reduced at construction, so equals and hashCode reduce copies to make 2/4 and 1/2 agree. Any
 * direct change to a factor list must be followed by updateValues to keep the numbers in step.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Rational extends Number
	implements Comparable
{
	public static Rational ZERO = new Rational(0 , 1);
	public static Rational ONE = new Rational(1 , 1);

	/**
	 * Holds +1 or -1; numerator and denominator are always stored as magnitudes.
	 */
	public int sign = 1;
	public long numerator = 0;
	public long denominator = 0;

	/**
	 * These lists are null until a getter computes them from Primes.primeFactors, and the setters
	 * null them again when the value changes.
	 */
	public List numeratorFactors = null;
	public List denominatorFactors = null;

	/**
	 * Appends every factor of source other than 1 to target, creating
	 * target when it is null.
	 */
	private static List mergeFactors(List target, List source)
	{

		if(source == null)
		{
			return target;
		}

		if(target == null)
		{
			target = new ArrayList(source.size());
		}

		
		for(int i = 0; i < source.size(); i++)
		{
			Long f = null;

			
			// Factors of 1 are skipped, so appending never adds a neutral element.
			if((f = (Long) source.get(i)).longValue() != 1)
			{
				target.add(f);
			}
		}

		return target;
	}

	/**
	 * Returns a fresh list so that changes to a copy's factors never reach the original.
	 */
	private static List copyFactors(List factors)
	{
		if(factors == null)
		{
			return null;
		}

		if(factors.size() == 0)
		{
			return new ArrayList();
		}

		List ret = new ArrayList(factors.size());

		for(int i = 0; i < factors.size(); i++)
		{
			ret.add(factors.get(i));
		}

		return ret;
	}

	/**
	 * Removes the factors shared by both lists and drops redundant ones;
	 * an emptied list is left holding a single 1.
	 */
	private static void cancelFactors(List numeratorFactors,
		List denominatorFactors)
	{

		
		// This first pass removes 1s and cancels each numerator factor that also appears in the
		// denominator, one occurrence at a time; for example, [2, 2, 3] over [2, 5] becomes [2, 3]
		// over [5].
		for(int numeratorIndex = 0; numeratorIndex < numeratorFactors.size();
			numeratorIndex++)
		{
			Long f = null;

			
			if((f = (Long) numeratorFactors.get(numeratorIndex)).longValue() 
				== 1)
			{
				numeratorFactors.remove(numeratorIndex);
				// Stepping back re-examines the index that the removal shifted the next element
				// into.
				numeratorIndex--;

				continue;
			}

			
			if(denominatorFactors.contains(f))
			{
				numeratorFactors.remove(numeratorIndex);
				numeratorIndex--;

				// f is a Long, so this removes by value (the first equal element), while the index
				// removal above removes by position.
				denominatorFactors.remove(f);

				continue;
			}
		}

		
		for(int numeratorIndex = 0;
			numeratorIndex < numeratorFactors.size();
			numeratorIndex++)
		{
			Long f = null;

			if(((f = (Long) numeratorFactors.get(numeratorIndex))
				.longValue() == 1) &&
				(denominatorFactors.size() > 1))
			{
				numeratorFactors.remove(numeratorIndex);
				numeratorIndex--;
			}
		}

		
		// A 1 is removed from the denominator only while other factors remain.
		for(int denominatorIndex = 0;
			denominatorIndex < denominatorFactors.size();
			denominatorIndex++)
		{
			Long f = null;

			if(((f = (Long) denominatorFactors.get(denominatorIndex))
				.longValue() == 1) &&
				(denominatorFactors.size() > 1))
			{
				denominatorFactors.remove(denominatorIndex);
				denominatorIndex--;
			}
		}

		
		// Lists emptied by cancellation get a single 1, so 6/6, with factors [2, 3] over [2, 3],
		// becomes [1] over [1].
		if(numeratorFactors.size() == 0)
		{
			numeratorFactors.add(new Long(1));
		}

		if(denominatorFactors.size() == 0)
		{
			denominatorFactors.add(new Long(1));
		}
	}

	public Rational(String fractionAsString)
	{
		int divIdx = -1;

		// The text is split at the first "/", so "3/4" gives 3 over 4 and "5" gives 5 over 1;
		// parseLong throws on non-numeric parts.
		if((divIdx = fractionAsString.indexOf("/")) == -1)
		{
			setValues(Long.parseLong(fractionAsString), 1, false);
		}
		else
		{
			setValues(Long.parseLong(fractionAsString.substring(0, divIdx)),
				Long.parseLong(fractionAsString.substring(divIdx + 1)), false);
		}
	}

	private Rational(long numerator, long denominator)
	{
		setValues(numerator, denominator, false);
	}

	private void setValues(long numerator, long denominator, boolean doReduce)
	{
		// Zero denominators are rejected before any field changes.
		if(denominator == 0)
		{
			throw new ArithmeticException("division by 0: " + numerator + "/" 
				+ denominator);
		}

		// The numerator is set first; each setter flips the sign for a negative input, so -3 over
		// -4 ends with sign +1.
		setNumerator(numerator);
		setDenominator(denominator);

		if(doReduce)
		{
			reduce();
		}
	}

	private void mergeIntoNumerator(List factors)
	{
		// The getter always returns a non-null cached list, which is extended in place, so the
		// merge's return value is not needed.
		mergeFactors(getNumeratorFactors(), factors);
	}

	private void mergeIntoDenominator(List factors)
	{
		mergeFactors(getDenominatorFactors(), factors);
	}

	private Rational copy()
	{
		Rational copy = null;

		// Passing the signed numerator lets setNumerator rebuild the sign on the new instance.
		copy = new Rational(sign * numerator, denominator);

		copy.numeratorFactors = copyFactors(numeratorFactors);
		copy.denominatorFactors = copyFactors(denominatorFactors);

		return copy;
	}

	private void setNumerator(long numerator)
	{

		// The cached factors are kept only when the magnitude is unchanged.
		if(this.numerator != numerator)
		{
			this.numeratorFactors = null;
		}

		
		if(numerator < 0)
		{
			sign *= -1;
		}

		this.numerator = Math.abs(numerator);
	}

	private void setDenominator(long denominator)
	{

		if(this.denominator != denominator)
		{
			this.denominatorFactors = null;
		}

		if(denominator < 0)
		{
			this.sign *= -1;
		}

		this.denominator = Math.abs(denominator);
	}

	private long getNumerator()
	{
		return numerator;
	}

	private long getDenominator()
	{
		return denominator;
	}

	private int getSign()
	{
		return sign;
	}

	private List getNumeratorFactors()
	{

		if(this.numeratorFactors == null)
		{
			this.numeratorFactors = Primes.primeFactors(numerator);
		}

		return this.numeratorFactors;
	}

	private List getDenominatorFactors()
	{

		if(this.denominatorFactors == null)
		{
			this.denominatorFactors = Primes.primeFactors(denominator);
		}

		return this.denominatorFactors;
	}

	private void ensureFactors()
	{
		getNumeratorFactors();
		getDenominatorFactors();
	}

	/**
	 * Cancels shared factors in place and then rebuilds numerator and denominator from what
	 * remains.
	 */
	private void reduce()
	{
		List nFactors = null;
		List dFactors = null;

		nFactors = getNumeratorFactors();
		dFactors = getDenominatorFactors();

		cancelFactors(nFactors, dFactors);

		updateValues();
	}

	/**
	 * Recomputes numerator and denominator as the products of their factors.
	 */
	private void updateValues()
	{
		List nFactors = getNumeratorFactors();

		numerator = 1;

		
		for(int i = 0; i < nFactors.size(); i++)
		{
		    numerator *= ((Long) nFactors.get(i)).longValue();
		}

		List dFactors = getDenominatorFactors();

		denominator = 1;

		
		for(int i = 0; i < dFactors.size(); i++)
		{
		    denominator *= ((Long) dFactors.get(i)).longValue();
		}
	}

	private String toFactoredString()
	{
		ensureFactors();

		StringBuffer ret = new StringBuffer("");

		if(sign < 0)
		{
			ret.append("-");
		}

		if(numeratorFactors.size() > 1)
		{
			ret.append("(");
		}

		
		for(int i = 0; i < numeratorFactors.size(); i++)
		{

			if(i > 0)
			{
				ret.append(" * ");
			}

			ret.append(((Long) numeratorFactors.get(i)).longValue());
		}

		if(numeratorFactors.size() > 1)
		{
			ret.append(")");
		}

		ret.append(" / ");

		if(denominatorFactors.size() > 1)
		{
			ret.append("(");
		}

		
		for(int i = 0; i < denominatorFactors.size(); i++)
		{

			if(i > 0)
			{
				ret.append(" * ");
			}

			ret.append(((Long) denominatorFactors.get(i)).longValue());
		}

		if(denominatorFactors.size() > 1)
		{
			ret.append(")");
		}

		return ret.toString();
	}

	private Rational add(Rational fraction)
	{
		return combine(fraction, 1);
	}

	/**
	 * Adds (operation 1) or subtracts (operation -1) the given fraction.
	 */
	private Rational combine(Rational fraction, int operation)
	{
		Rational ret = null;
		Rational f = null;

		ret = this.copy();
		f = fraction.copy();

		// Equal denominators need no scaling. Otherwise ret gets fraction's denominator factors on
		// both top and bottom, and f's numerator gets this denominator's factors, so 1/2 + 1/3
		// becomes 3/6 + 2/6.
		if(this.denominator != fraction.denominator)
		{
			ret.mergeIntoNumerator(fraction.getDenominatorFactors());
			ret.mergeIntoDenominator(fraction.getDenominatorFactors());

			// The merge changed only the factor lists, so the numeric fields must be recomputed
			// before they are summed.
			ret.updateValues();

			f.mergeIntoNumerator(this.getDenominatorFactors());
			f.updateValues();
		}

		long sum = ret.sign * ret.numerator + (operation * f.sign * f.numerator);
		// The sign is reset first because setNumerator multiplies into it; the sign of sum alone
		// then decides the result's sign.
		ret.sign = 1;
		ret.setNumerator(sum);
		ret.reduce();

		return ret;
	}

	private Rational subtract(Rational fraction)
	{
		return combine(fraction, -1);
	}

	private Rational multiply(Rational fraction)
	{
		Rational ret = null;

		ret = this.copy();

		ret.mergeIntoNumerator(fraction.getNumeratorFactors());
		ret.mergeIntoDenominator(fraction.getDenominatorFactors());
		// Sign is kept apart from the factor lists, so it is combined separately; -1/2 times -1/3
		// gives a positive result.
		ret.sign *= fraction.sign;

		ret.reduce();

		return ret;
	}

	private Rational divide(Rational fraction)
	{
		Rational ret = null;

		ret = this.copy();

		// Divides by appending factors crosswise, so 2/3 ÷ 4/5 becomes 2·5 over 3·4, and reduce
		// cancels a 2 to give 5/6.
		ret.mergeIntoNumerator(fraction.getDenominatorFactors());
		ret.mergeIntoDenominator(fraction.getNumeratorFactors());
		ret.sign *= fraction.sign;

		ret.reduce();

		return ret;
	}

	private boolean isOne()
	{

		// True for any unreduced n/n, such as 3/3.
		if(numerator == denominator)
		{
			return true;
		}

		return false;
	}

	private boolean isZero()
	{

		if(numerator == 0)
		{
			return true;
		}

		return false;
	}

	private boolean isNonNegative()
	{

		if(sign >= 0)
		{
			return true;
		}

		return false;
	}

	private boolean isNegative()
	{

		if(sign < 0)
		{
			return true;
		}

		return false;
	}

    @Override
    public final byte byteValue()
	{
		return (byte) longValue();
	}

	@Override
	public final double doubleValue()
	{
		// The cast applies to sign, which makes the division floating-point; without it, 1/2 would
		// divide as longs and give 0.
		return (double) sign * numerator / denominator;
	}

	@Override
	public final float floatValue()
	{
		return (float) sign * numerator / denominator;
	}

	@Override
	public final int intValue()
	{
		return (int) longValue();
	}

	@Override
	public final long longValue()
	{
		// The value is rounded to the nearest long through Math.round, so 7/2 gives 4 and -7/2
		// gives -3; the int, short and byte values narrow this result.
		return Math.round(doubleValue());
	}

	@Override
	public final short shortValue()
	{
		return (short) longValue();
	}

	@Override
	public final boolean equals(Object object)
	{

		if(!(object instanceof Rational))
		{
			return false;
		}

		Rational cmp = (Rational) object;

		// Any two zeros are equal, whatever their sign or denominator.
		if(this.numerator == 0)
		{
			if(cmp.numerator == 0)
			{
				return true;
			}

			return false;
		}

		// When denominators match, the fields are compared directly without reducing.
		if(this.denominator == cmp.denominator)
		{
			if(this.numerator == cmp.numerator && this.sign == cmp.sign)
			{
				return true;
			}

			return false;
		}

		Rational thisCopy = null;
		Rational cmpCopy = null;

		// Different denominators are compared after reducing copies, so 2/4 and 1/2 both become
		// 1/2 and match, while the originals stay unreduced.
		thisCopy = this.copy();
		thisCopy.reduce();

		cmpCopy = cmp.copy();
		cmpCopy.reduce();

		if((thisCopy.denominator == cmpCopy.denominator) &&
			(thisCopy.numerator == cmpCopy.numerator) &&
			(thisCopy.sign == cmpCopy.sign))
		{
			return true;
		}

		return false;
	}

	@Override
	public final int compareTo(Object object)
	{
		Rational diff = null;
		double v = 0;

		// Ordering follows the sign of the difference, so 1/3 against 1/2 gives a negative
		// difference and returns -1.
		diff = this.subtract((Rational) object);

		if((v = diff.doubleValue()) > 0)
		{
			return 1;
		}

		if(v < 0)
		{
			return -1;
		}

		return 0;
	}

	@Override
	public final String toString()
	{
		StringBuffer ret = new StringBuffer("");

		if(sign < 0)
		{
			ret.append("-");
		}

		// Prints the stored form unreduced, so new Rational("2/4") prints "2/4".
		ret.append(numerator);
		ret.append("/");
		ret.append(denominator);

		return ret.toString();
	}

	@Override
	public final int hashCode()
	{
		int hashcode = 0;

		
		// Any zero hashes alike and other values hash in reduced form, matching equals.
		if(numerator == 0)
		{
			return hashcode;
		}

		Rational r = this.copy();
		r.reduce();

		// Mixes the sign with the reduced numerator, then folds each 64-bit long into an int by
		// XOR-ing its high half into its low half.
		hashcode = 29 * (29 * r.sign + (int) (r.numerator ^ (r.numerator >>> 32))) 
			+ (int) (r.denominator ^ (r.denominator >>> 32));

		return hashcode;
	}

	/**
	 * Applies the operator in args[0] to the fractions args[1], args[2], ...
	 * and prints each step.
	 */
	public static void main(String[] args) throws Throwable
	{
		Rational ret = null;
		ret = new Rational(args[1]);

		// args[0] is the operator and args[1] the first operand; each later argument is applied in
		// turn to the running result.
		for(int i = 2; i < args.length; i++)
		{
			Rational f = null;

			f = new Rational(args[i]);
			System.out.print(ret + " " + args[0] + " " + f + " = ");

			// An operator other than +, -, * or / leaves the result unchanged, but the step is
			// still printed.
			if(args[0].equals("+"))
			{
				ret = ret.add(f);
			}
			else if(args[0].equals("-"))
			{
				ret = ret.subtract(f);
			}
			else if(args[0].equals("*"))
			{
				ret = ret.multiply(f);
			}
			else if(args[0].equals("/"))
			{
				ret = ret.divide(f);
			}

			System.out.println(ret);
		}

		System.out.println();
		System.out.println(ret + " = " + ret.toFactoredString());
	}

}
