/*
 * Checks the number and identifier helpers by example. The cases cover euro amounts in Portuguese
 * format, in words and in escudos; escudo fields and summed amounts; check digits and formatted
 * codes; VAT numbers routed by country prefix; name and address shortening; document number
 * rewriting; and fractions added through the command-line entry point.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumbersTest {

    @Test
    public void euroAmountsAreCheckedWordedAndConverted() {
        assertTrue(EuroAmount.isValid("1.234,56"));
        assertFalse(EuroAmount.isValid("1,2,3"));
        // Valid input is expected to be dot-grouped thousands with a comma before the cents.
        // Neither "1,2,3" nor a bare "12" qualifies.
        assertFalse(EuroAmount.isValid("12"));
        EuroAmount euros = new EuroAmount("total");
        // setAmount takes cents: 101 is one euro and one cent.
        euros.setAmount(101);
        assertEquals("um euro e um cêntimo", euros.toWords());
        euros.parseValue("1.234.567,20");
        assertEquals("1.234.567,20", euros.toString());
        assertEquals("&euro; 1.234.567,20", euros.toHtml());
        assertEquals("um milhão duzentos e trinta e quatro mil quinhentos e sessenta e sete euros e vinte cêntimos",
            euros.toWords());
        euros.parseValue("10,00");
        assertEquals(2005, euros.toEscudos());
        euros.parseValue("2.030.000,10");
        assertEquals("dois milhões e trinta mil euros e dez cêntimos", euros.toWords());
        // A new amount with no value set reads as zero euros.
        assertEquals("zero euros", new EuroAmount("nada").toWords());
        assertEquals("dois mil e cem", NumberWords.convert(2100));
    }

    @Test
    public void escudoFieldsAndAmountsKeepTheirDigits() {
        PteField escudos = new PteField();
        escudos.setValue("1,234$50");
        assertEquals("1,234$50", escudos.formatAmount());
        // asText drops the thousands comma and turns the $ separator into a decimal point, so
        // 1,234$50 becomes 1234.50.
        assertEquals("1234.50", escudos.asText());
        assertEquals("12,0", new Amount("12").toString());
        // The empty string starts the sum at zero, and 100,25 plus 0,75 gives 101,00.
        Amount sum = new Amount("");
        sum.add(new NumberValue("100,25"));
        sum.add(new NumberValue("0,75"));
        assertEquals("101,00", sum.formatValue());
    }

    @Test
    public void checkDigitsAndIdentifiers() {
        Modulo11CheckDigit nif = new Modulo11CheckDigit(8);
        // In both examples the constructor argument equals the length of the base string (8 and
        // 10), and one check character is appended after it.
        assertEquals("123456789", nif.appendCheckDigit("12345678"));
        assertFalse(nif.isValid("123456780"));
        assertEquals("CSQU3054383", new Modulus11CheckDigit(10).appendCheckDigit("CSQU305438"));
        assertTrue(IdentifierValidator.isValid("000201231234567890154"));
        assertFalse(IdentifierValidator.isValid("000201231234567890155"));
        // The 21 digits must also pass a check: changing the last digit fails, all zeros fail, and
        // 20 digits are rejected.
        assertFalse(IdentifierValidator.isValid("000000000000000000000"));
        assertFalse(IdentifierValidator.isValid("00020123123456789015"));
        // The long value loses the leading zeros, so formatting pads back to 21 digits and groups
        // them 4, 4, 11 and 2.
        assertEquals("0002 0123 12345678901 54", new FormattedCode("nib", 201231234567890154L).formatDefault());
        assertEquals("123.456.789.012.345", new GroupedCode("code", "123456789012345").formatWithDots());
        assertEquals("123 456 789", new NifFormatter("nif", 123456789L).formatWithSpaces());
        assertTrue(NumberValidator.isValidNineDigit("501442600"));
        assertFalse(NumberValidator.isValidNineDigit("501442601"));
        assertTrue(CpfValidator.isValid("10000000000"));
        assertFalse(CpfValidator.isValid("10000000001"));
        assertFalse(CpfValidator.isValid("00000000009"));
    }

    @Test
    public void vatNumbersGoToTheirCountrysRoutine() {
        // The two-letter prefix selects the country routine, and an unknown prefix such as XX is
        // rejected.
        assertTrue(VatValidator.validateWithCountryPrefix("PT123456789"));
        assertFalse(VatValidator.validateWithCountryPrefix("PT123456780"));
        assertFalse(VatValidator.validateWithCountryPrefix("XX123"));
        assertTrue(VatValidator.validateWithCountryPrefix("FI12345678"));
        assertFalse(VatValidator.validateWithCountryPrefix("FI00000000"));
    }

    @Test
    public void namesAndAddressesAreFormattedAndShortened() {
        assertEquals("Maria dos Santos da Silva", NameFormatter.formatFullName("MARIA DOS SANTOS DA SILVA"));
        // Words are title-cased, except particles such as dos, da and de, which go to lower case,
        // and Roman numerals such as XIX, which stay upper case.
        assertEquals("Joao XIX de Sousa", NameFormatter.formatFullName("JOAO XIX DE SOUSA"));
        // The first given name decides the result: Maria first gives F, and Joao first gives M.
        assertEquals('F', NameFormatter.genderOf("Maria Joao"));
        assertEquals('M', NameFormatter.genderOf("Joao Maria"));
        assertEquals("Silva", NameFormatter.lastName("Maria dos Santos da Silva"));
        // Middle names are cut to initials or dropped until the name fits. A limit of 16
        // characters keeps "Maria S da Silva" (16), and a limit of 8 leaves "M Silva" (7).
        assertEquals("Maria S da Silva", NameFormatter.truncate("Maria dos Santos da Silva", 16));
        assertEquals("M Silva", NameFormatter.truncate("Maria dos Santos da Silva", 8));
        // 39 characters must fit into 25, so words are abbreviated and DA is dropped, giving 21.
        // When abbreviating is not possible, middle words go and the first and last remain.
        assertEquals("AV REPUBLICA N 25 ESQ",
            AddressShortener.abbreviateAddress("AVENIDA DA REPUBLICA NUMERO 25 ESQUERDO", 25));
        assertEquals("AAAA EEEE", AddressShortener.abbreviateAddress("AAAA BBBB CCCC DDDD EEEE", 9));
    }

    @Test
    public void documentNumbersAreRewritten() throws Exception {
        assertEquals("X119AB_abc", new DocumentNumberFormatter().transform("X019AB0003abc"));
    }

    @Test
    public void rationalsAddFromTheCommandLineAndKeepTheirSigns() throws Exception {
        // Each line adds the next argument to the running result: 1/2 + 1/3 = 5/6, then 5/6 + -1/1
        // = -1/6.
        String sums = SaftFiles.runMain("unnamed.Rational", "+", "1/2", "1/3", "-1");
        assertTrue(sums, sums.startsWith("0|1/2 + 1/3 = 5/6\n5/6 + -1/1 = -1/6\n"));
        assertTrue(SaftFiles.runMain("unnamed.Rational", "*", "-1/2", "-2/3").contains("-1/2 * -2/3 = 1/3"));
        // Equality takes the sign into account, and a negative denominator counts as a negative
        // fraction, so 2/-4 equals -1/2.
        assertFalse(new Rational("1/2").equals(new Rational("-1/2")));
        assertTrue(new Rational("-1/2").equals(new Rational("2/-4")));
    }
}
