/*
 * Spells a whole number in European Portuguese words: convert peels off the largest scale
 * (thousand, million or bilião), spells that count recursively, and join appends the rest,
 * choosing whether "e" goes between; numbers below a thousand come from the word tables.
 */
package unnamed;

/**
 * Whole numbers written out in Portuguese words: 101 is "cento e um", 2500 is "dois mil e quinhentos".
 */
public final class NumberWords {

    private static final String[] UNITS = {"zero", "um", "dois", "três", "quatro", "cinco", "seis", "sete", "oito",
        "nove", "dez", "onze", "doze", "treze", "catorze", "quinze", "dezasseis", "dezassete", "dezoito", "dezanove"};

    private static final String[] TENS = {"", "", "vinte", "trinta", "quarenta", "cinquenta", "sessenta", "setenta",
        "oitenta", "noventa"};

    private static final String[] HUNDREDS = {"", "cento", "duzentos", "trezentos", "quatrocentos", "quinhentos",
        "seiscentos", "setecentos", "oitocentos", "novecentos"};

    private static final long THOUSAND = 1000L;

    private static final long MILLION = 1000000L;

    /**
     * Long scale: a bilião is a million millions, so 10^9 reads "mil milhões" (a count of 1000
     * millions).
     */
    private static final long BILLION = 1000000000000L;

    private NumberWords() {
    }

    public static String convert(long number) {
        if (number < 0) {
            return "menos " + convert(-number);
        }
        if (number < THOUSAND) {
            return belowThousand((int) number);
        }
        if (number < MILLION) {
            long thousands = number / THOUSAND;
            // One thousand alone is "mil", never "um mil"; 2500 gives convert(2) + " mil" joined
            // with 500, so "dois mil e quinhentos".
            return join(thousands == 1 ? "mil" : convert(thousands) + " mil", number % THOUSAND);
        }
        if (number < BILLION) {
            long millions = number / MILLION;
            return join(millions == 1 ? "um milhão" : convert(millions) + " milhões", number % MILLION);
        }
        long billions = number / BILLION;
        return join(billions == 1 ? "um bilião" : convert(billions) + " biliões", number % BILLION);
    }

    /**
     * "e" goes before a last part whose last non-zero group is below one hundred or in round hundreds:
     * "mil e cem", "mil duzentos e um", "um milhão e duzentos mil".
     */
    private static String join(String head, long rest) {
        if (rest == 0) {
            return head;
        }
        long group = rest;
        // Strips trailing zero groups so the test sees the highest non-zero group: rest 200000
        // becomes 200, round hundreds, hence "um milhão e duzentos mil". rest is non-zero here, so
        // the loop ends.
        while (group % THOUSAND == 0) {
            group /= THOUSAND;
        }
        boolean and = group < 100 || (group < THOUSAND && group % 100 == 0);
        return head + (and ? " e " : " ") + convert(rest);
    }

    private static String belowThousand(int number) {
        // Exactly 100 is "cem", while 101 to 199 start with "cento" from HUNDREDS.
        if (number == 100) {
            return "cem";
        }
        if (number < 100) {
            return belowHundred(number);
        }
        String hundreds = HUNDREDS[number / 100];
        return (number % 100 == 0) ? hundreds : hundreds + " e " + belowHundred(number % 100);
    }

    private static String belowHundred(int number) {
        if (number < 20) {
            return UNITS[number];
        }
        String tens = TENS[number / 10];
        return (number % 10 == 0) ? tens : tens + " e " + UNITS[number % 10];
    }
}
