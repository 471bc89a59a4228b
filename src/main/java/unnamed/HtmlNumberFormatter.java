package unnamed;

/**
 * Number formatter that produces HTML text, using non-breaking spaces for blanks
 */
public final class HtmlNumberFormatter extends FieldFormatter {
   /**
    * Field formatter singleton instance
    */
   private static HtmlNumberFormatter instance = null;
   
   /**
    * HTML non-breaking space entity
    */
   public final static String NBSP = "&nbsp;";
   
   /**
    * Shown in place of an empty date, as four spaces, a dash, two spaces, a dash, and two spaces.
    */
   public final static String DASH_SEPARATOR = 
             NBSP + NBSP + NBSP + NBSP + "-" + NBSP + NBSP + "-" + NBSP + NBSP;
   
   /**
    * Gets the formatter instance
    * @return
    *    The HtmlNumberFormatter instance 
    */
   private static HtmlNumberFormatter getInstance() {
      if (instance == null) {
         instance = new HtmlNumberFormatter();
      }
      
      return instance;
   }
   
   /**
    * Constructor for a field formatter
    */
   public HtmlNumberFormatter() {
      super();
      
      this.blankText = NBSP;
      this.blankDate = DASH_SEPARATOR;
   }
   
   /**
    * Builds a string with separators
    * @param value
    *    The value to format
    * @param length
    *    The field length
    * @param decimals
    *    The number of decimals to produce
    */
   @Override
   public final String formatNumber(String value, int length, int decimals) {
      // A null value throws NullPointerException. Blank input yields blank padding of the field
      // length.
      if (value.trim().equals("")) {
            return blanks(length);
      } else {
         if (value.charAt(0) == '+') {
            value = value.substring(1);
         } else if (value.charAt(0) == '-') {
            // Removes the space between the minus sign and the digits, so "-  12" becomes "-12".
            value = "-" + value.substring(1).trim();
         }
      }
      
      // Blank when only a sign was given
      if (value.trim().equals("")) {
         return blanks(length);
      }
      
      // Validate number
      NumberValue number = new NumberValue(value.trim(), decimals);
      // A zero value is shown as blanks rather than digits.
      if (number.amount == 0L) {
         return blanks(length);
      }
      
      // Formats number with separators
      return number.format();
   }
}
