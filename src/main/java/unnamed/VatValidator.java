package unnamed;

import cec.taxud.fiscalis.vies.common.vat.CheckVat_AT;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_BE;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_BG;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_CY;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_CZ;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_DE;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_DK;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_EE;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_EL;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_ES;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_FI;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_FR;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_GB;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_HR;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_HU;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_IE;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_IT;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_LT;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_LU;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_LV;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_MT;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_NL;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_PL;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_PT;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_RO;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_SE;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_SI;
import cec.taxud.fiscalis.vies.common.vat.CheckVat_SK;
import cec.taxud.fiscalis.vies.common.vat.ValidationRoutine;

import java.util.HashMap;

/**
 * <p/>
 * Lookup object for the VAT Validation routines
 * </p>
 */
public final class VatValidator {

   /**
    * Per-country checks: each returns <kbd>true</kbd> if the VAT number is valid
    * for that country, otherwise <kbd>false</kbd>.
    */
   private static boolean validateAT(String vatNumber) { return checkCountry("AT", vatNumber); }

   /**
    * All per-country helpers go through checkCountry, so a country missing from validators yields
    * false rather than an error.
    */
   private static boolean validateBE(String vatNumber) { return checkCountry("BE", vatNumber); }

   private static boolean validateDE(String vatNumber) { return checkCountry("DE", vatNumber); }

   private static boolean validateDK(String vatNumber) { return checkCountry("DK", vatNumber); }

   private static boolean validateEL(String vatNumber) { return checkCountry("EL", vatNumber); }

   private static boolean validateES(String vatNumber) { return checkCountry("ES", vatNumber); }

   private static boolean validateFI(String vatNumber) { return checkCountry("FI", vatNumber); }

   private static boolean validateFR(String vatNumber) { return checkCountry("FR", vatNumber); }

   private static boolean validateGB(String vatNumber) { return checkCountry("GB", vatNumber); }

   private static boolean validateIE(String vatNumber) { return checkCountry("IE", vatNumber); }

   private static boolean validateIT(String vatNumber) { return checkCountry("IT", vatNumber); }

   private static boolean validateLU(String vatNumber) { return checkCountry("LU", vatNumber); }

   private static boolean validateNL(String vatNumber) { return checkCountry("NL", vatNumber); }

   private static boolean validatePT(String vatNumber) { return checkCountry("PT", vatNumber); }

   private static boolean validateSE(String vatNumber) { return checkCountry("SE", vatNumber); }

   private static boolean validateBG(String vatNumber) { return checkCountry("BG", vatNumber); }

   private static boolean validateCY(String vatNumber) { return checkCountry("CY", vatNumber); }

   private static boolean validateCZ(String vatNumber) { return checkCountry("CZ", vatNumber); }

   private static boolean validateEE(String vatNumber) { return checkCountry("EE", vatNumber); }

   private static boolean validateHR(String vatNumber) { return checkCountry("HR", vatNumber); }

   private static boolean validateHU(String vatNumber) { return checkCountry("HU", vatNumber); }

   private static boolean validateLT(String vatNumber) { return checkCountry("LT", vatNumber); }

   private static boolean validateLV(String vatNumber) { return checkCountry("LV", vatNumber); }

   private static boolean validateMT(String vatNumber) { return checkCountry("MT", vatNumber); }

   private static boolean validatePL(String vatNumber) { return checkCountry("PL", vatNumber); }

   private static boolean validateRO(String vatNumber) { return checkCountry("RO", vatNumber); }

   private static boolean validateSI(String vatNumber) { return checkCountry("SI", vatNumber); }

   private static boolean validateSK(String vatNumber) { return checkCountry("SK", vatNumber); }

   /**
    * VAT Number strings for which validation should be omitted (they are placeholders, not actual VAT numbers)
    */
   public static final String zeroVat = "0000000000000";

   /**
    * Return true if a String is null, empty or a string of '0's, typically used in VAT checking
    */
   private static boolean isEmptyOrZeros(String str) {
      // Compares str with the start of zeroVat, so 1 to 13 zeros match. "000" is true, "0001" is
      // false, and 14 zeros is false because the region runs past the end of zeroVat.
      return ((str==null) || (str.length()==0) || str.regionMatches(0,zeroVat,0,str.length()));
   }

   /**
    * Return true if the VAT is a placeholder value that should be omitted from validation (all-zeros or empty)
    */
   public static boolean isPlaceholder(String vat) { return isEmptyOrZeros(vat); }

   /**
    * Lookup routines for the different VAT Validation routines
    */
   public final static HashMap validators = new HashMap();

   static {

      // Keys are upper-case two-letter prefixes, looked up case-sensitively. The map is public and
      // mutable, so entries added later also take part in lookups.
      validators.put("AT", new CheckVat_AT());
      validators.put("BE", new CheckVat_BE());
      validators.put("DE", new CheckVat_DE());
      validators.put("DK", new CheckVat_DK());
      // GR is registered with the EL routine, and EL reuses that very instance, so both prefixes
      // behave identically.
      validators.put("GR", new CheckVat_EL());
      validators.put("EL", validators.get("GR")); // 'GR' and 'EL' share the same routine
      validators.put("ES", new CheckVat_ES());
      // FI, LU and BG reject placeholders (null, empty, or up to 13 zeros) before running their
      // routine; every other country hands them to its routine unchanged.
      validators.put("FI", new CheckVat_FI() {
         public boolean check(String vat) {
             if(isPlaceholder(vat))
                 return false;
             else
                return super.check(vat);
         }
      });
      validators.put("FR", new CheckVat_FR());
      validators.put("GB", new CheckVat_GB());
      validators.put("IE", new CheckVat_IE());
      validators.put("IT", new CheckVat_IT());
      validators.put("LU", new CheckVat_LU() {
         public boolean check(String vat) {
            if(isPlaceholder(vat))
                return false;
            else
                return super.check(vat);
         }
      });
      validators.put("NL", new CheckVat_NL());
      validators.put("PT", new CheckVat_PT());
      validators.put("SE", new CheckVat_SE());
      validators.put("BG", new CheckVat_BG() {
         public boolean check(String vat) {
            if(isPlaceholder(vat))
                return false;
            else
                return super.check(vat);
         }
      });
      validators.put("CY", new CheckVat_CY());
      validators.put("CZ", new CheckVat_CZ());
      validators.put("EE", new CheckVat_EE());
      validators.put("HR", new CheckVat_HR());
      validators.put("HU", new CheckVat_HU());
      validators.put("LT", new CheckVat_LT());
      validators.put("LV", new CheckVat_LV());
      validators.put("MT", new CheckVat_MT());
      validators.put("PL", new CheckVat_PL());
      validators.put("RO", new CheckVat_RO());
      validators.put("SI", new CheckVat_SI());
      validators.put("SK", new CheckVat_SK());
   }

   /**
    * Tries to detect the country prefix in front of the given VAT number and
    * applies the corresponding routine to the undecorated VAT number.
    *
    * @param vatNumber a VAT number with a two-character (ISO2) country prefix.
    * @return <kbd>false</kbd> if no validation method has been found for the
    * given VAT number, otherwise returns <kbd>true</kbd> if the VAT number is
    * into a valid state or <kbd>false</kbd> if not.
    */
   public static boolean validateWithCountryPrefix(String vatNumber) {
      // Tries prefixes of increasing length, starting at zero characters, and stops at the first
      // one that is a key. With the two-letter keys registered here, the first two characters
      // decide, e.g. "IT12345678901" runs the IT routine on "12345678901". The prefix never covers
      // the whole string, so a bare "IT" returns false. Lower-case prefixes find nothing, and a
      // null number throws NullPointerException.
      ValidationRoutine val;
      for (int i = 0; i < vatNumber.length(); i++) {
         String pref = vatNumber.substring(0, i);
         if ((val = (ValidationRoutine)validators.get(pref)) != null) {
            return val.check(vatNumber.substring(i));
         }
      }
      return false;
   }

   /**
    * Calls the check routine of the given country to validate <kbd>vatNumber</kbd>.
    *
    * @param country The country from which the VAT number is taken;
    *                must be a string like "IT", "SE", "DK" (ISO2) etc.
    * @param vatNumber A Vat number to check for validity
    * @return <kbd>false</kbd> if no validation method has been found for the
    * given VAT number, otherwise returns <kbd>true</kbd> if the VAT number is
    * into a valid state or <kbd>false</kbd> if not.
    */
   private static boolean checkCountry(String country, String vatNumber) {
      ValidationRoutine val;
      // An unknown country and an invalid number both give false; callers cannot tell them apart.
      if ((val = (ValidationRoutine)validators.get(country)) == null) {
         return false;
      }
      return val.check(vatNumber);
   }

}
