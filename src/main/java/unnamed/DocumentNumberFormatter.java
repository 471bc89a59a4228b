package unnamed;

import java.io.StringReader;

/**
 * Rewrites an identifier: the number in its first part is shifted by 100 and a length-prefixed suffix is appended.
 */
public final class DocumentNumberFormatter implements StringTransformer {

  /**
   * Adds 100 to characters 1 to 3, e.g. "X019AB" becomes "X119AB". Those characters must be digits
   * and the input must have at least four characters.
   */
  private static String shiftYearPart(String year) {
    int yearInt = Integer.parseInt(year.substring(1, 4));

    yearInt += 100;

    return "" + year.charAt(0) + yearInt + year.substring(4);
  }

  @Override
  public final String transform(String input) throws Exception {
    FixedWidthReader fixedWidthReader = new FixedWidthReader(new StringReader(input));

    // The layout is a 6-character first field, then a 4-digit length, then that many characters.
    String year = fixedWidthReader.readString(6);
    String number = fixedWidthReader.readString(fixedWidthReader.readInt(4));

    return shiftYearPart(year) + "_" + number;
  }
}
