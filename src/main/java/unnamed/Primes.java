package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
* Prime factorization algorithm.
*/

public final class Primes {

    /**
    * No instantiation.
    */

    private Primes() {
    }

    /**
    * Returns true if prime.
    *
    * @param    i         the number
    * @return              true if prime
    */

    private static boolean isPrime(long i) {
        // Negative input is rejected rather than tested by absolute value.
        if (i < 0) {
            throw new IllegalArgumentException("illegal negative number: " + i);
        }
        if (i == 0) {
            return false;
        } else if (i == 1) {
            // This method treats 1 as prime.
            return true;
        } else if (i == 2) {
            return true;
        } else if (i % 2 == 0) {
            return false;
        }
        if (i == 3) {
            return true;
        }
        // Only odd divisors up to ceil(sqrt(i)) are tried; e.g. 49 tests 3, 5 and 7 and stops at
        // 7.
        long bound = ((long) Math.ceil(Math.sqrt(i)));
        for (long j = 3; j <= bound; j += 2) {
            if (i % j == 0) {
                return false;
            }
        }
        return true;
    }

    /**
    * Returns list containing prime factors.
    *
    * @param    num       the number
    * @return              the prime factors
    */

    public static List primeFactors(long num) {
        List primes = new ArrayList();
        // The bound is fixed from the original value and is not lowered as factors are divided
        // out.
        long bound = (long) Math.ceil(Math.sqrt(num));
        // Visits 2, then 3, 5, 7 and so on; the loop stops once the remainder falls to 3 or below.
        for (long i = 2; num > 3 && i <= bound; i = i + 2) {
            while (num % i == 0) {
                primes.add(new Long(i));
                num = num / i;
            }
            if (i == 2) {
                // After 2, this decrement followed by the +2 step moves i to 3 so that only odd
                // trials follow.
                --i;
            }
        }
        if (num > 1) {
            // Whatever remains above 1 is a single prime, e.g. 12 gives 2, 2, 3 with the 3 added
            // here.
            primes.add(new Long(num));
        }
        // If primes.size() == 0, has no prime factors, which is 1
        if (num == 1 && primes.size() == 0) {
            primes.add(new Long(num));
        }
        // Zero is listed as its own factor
        if (num == 0) {
            primes.add(new Long(num));
        }
        return primes;
    }
}
