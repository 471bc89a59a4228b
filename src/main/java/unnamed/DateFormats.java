/*
 * Holds three shared date pattern strings: date only, date with time to seconds, and date with
 * time plus six fraction digits.
 */
package unnamed;

/**
 * <p>Constantes com diferentes formatos de data/hora.</p>
 */
public final class DateFormats {

  public static final String DATE_PATTERN = "yyyy-MM-dd";
  public static final String DATE_TIME_PATTERN = "yyyy-MM-dd-HH.mm.ss";
  public static final String DATE_TIME_MICROS_PATTERN = "yyyy-MM-dd-HH.mm.ss.SSSSSS";
}
