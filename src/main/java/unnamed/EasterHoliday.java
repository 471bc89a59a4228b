/*
 * Movable holidays fixed relative to Easter: each instance stores a base month and day, and both
 * matches and createEntry add calculateEaster's offset for the year. They add one more day in leap
 * years when the base month is 1, then move into the next month once if the day exceeds that
 * month's length. The four shared instances are built at class load, carnival inline and the
 * others in the static block.
 */
package unnamed;

public class EasterHoliday extends CalendarDate
{
	public static final CalendarDate carnival = new EasterHoliday("Carnaval", 1, 3);	
	public static CalendarDate holiday;
	public static final CalendarDate easter;
	public static CalendarDate fallback;
	
	private static final int MIN_YEAR = 1582;
	private static final int MAX_YEAR = 2099;

	static
	{
		holiday = new EasterHoliday("Sexta Feira Santa", 2, 20);
		easter = new EasterHoliday("Páscoa", 2, 22);
		fallback = new EasterHoliday("Corpo de Deus", 4, 21);
	}
	
	public EasterHoliday(String desc, int month, int day)
	{
		super("PT", desc, month, day);
	}


  @Override
  public final boolean matches(String region, ExtendedDate date)
  {
	  // An instance whose region is "PT" accepts a date for any region; otherwise the two regions
	  // must be equal.
	  if (!("PT".equals(this.region)) && !(this.region.equals(region)))
		  return false;
    
	  int month = date.getMonth();
	  if (month < 1 || month > 5)
		  return false;

    
	  int m, d;
    int year = date.getYear();
   
    d = this.day + calculateEaster(year);
    m = this.month;
    if (m == 1 && YearRules.isLeapYear(year))
    {
  	  d++;
    }
    int n = MonthDate.daysInMonth(year, m);

    // A single subtraction carries the day into the following month; the adjusted day and month
    // are then both compared with the date.
    if (d > n)
    {
      d -= n;
      m++;
    }
    
    if (date.getDay() != d)
    	return false;
    
    if (date.getMonth() != m)
    	return false;
    
    return true;
  }
  
  
  @Override
  public final DateValue createEntry(int year)
  {
	  // Like matches, this adds a day in leap years for entries based in month 1.
	  int day = this.day + calculateEaster(year);
	  int month = this.month;
	  if (month == 1 && YearRules.isLeapYear(year))
		  day++;

	  int n = MonthDate.daysInMonth(year, month);
	  
	  if (day > n)
	  {
		  day -= n;
		  month++;
	  }
	  
	  DateValue dv = new DateValue(year, month, day);
	  return dv;
  }
  
  
  
  /**
   * Builds the 2004 entry of easter, then prints its text and short day name, plus a fixed flag
   * when isSpecialDay reports true.
   */
  public static void printCarnival()
      throws Exception
  {
  	DateValue dv;
  	dv = EasterHoliday.easter.createEntry(2004);
  	
  	String day = dv.getShortDayName();
  	
  	String flag = "";
  	if (dv.isSpecialDay())
  		flag = " dia de carnaval";
  	
  	System.out.println(dv + " " + day + flag);
  }

  
  /**
   * For 2004: ctr 24 and extra 5, a=0, b=2, c=9, d=(171+24)%30=15, e=(0+8+90+5)%7=5, so f=20,
   * giving Easter 20 days after 22 March. Years outside 1582 to 2099 throw
   * IllegalArgumentException, which reaches callers of matches and createEntry.
   */
  private static int calculateEaster(int year)
  {
    // Number of days Easter Sunday falls after 22 March
    if (year < EasterHoliday.MIN_YEAR)
      throw new IllegalArgumentException("year cannot be < "+EasterHoliday.MIN_YEAR);

    if (year > EasterHoliday.MAX_YEAR)
      throw new IllegalArgumentException("year cannot be > "+EasterHoliday.MAX_YEAR);

	  int ctr = year >= 1900 ? 24 : year >= 1700 ? 23 : 22; 
    int extra = year >= 1900 ? 5 : year >= 1800 ? 4 : year >= 1700 ? 3 : 2;
    
    int a = year % 4;
    int b = year % 7;
    int c = year % 19;
    
    int d = (c * 19 + ctr) % 30;
    int e = (2 * a + 4 * b + 6 * d + extra) % 7;
    int f = d + e;

    // Gauss's two exceptions: Easter never falls after 25 April.
    if (d == 29 && e == 6)
      f = 28;
    else if (d == 28 && e == 6 && (11 * ctr + 11) % 30 < 19)
      f = 27;

    return f;
  }
}
