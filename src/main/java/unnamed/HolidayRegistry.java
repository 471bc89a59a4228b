/*
 * Indexes holiday definitions taken from the static fields of three holiday classes and answers
 * which of them fall on a given date for a country code. Fixed holidays are bucketed under a
 * zero-padded month-day string, so a lookup scans only that day's bucket. Easter-based ones sit in
 * a separate list that every lookup checks through their own matches test. The static initializer
 * fills all three collections once when the class loads.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class HolidayRegistry {
  private static final List holidays = new ArrayList(128);
  private static final Map holidaysByDate = new HashMap(128);
  private static final List floatingHolidays = new ArrayList(4);

  static {
    registerHolidaysOf(PortugueseHoliday.class);
    registerHolidaysOf(EasterHoliday.class);
    registerHolidaysOf(LunarHoliday.class);
  }
  
  /**
   * Removes only the first floating holiday whose name equals the carnival entry's, from the
   * floating list and the full list. Floating holidays are never bucketed, so there is no bucket
   * to clean.
   */
  private static void removeFloatingHoliday() {
    Iterator i = floatingHolidays.iterator();

    while(i.hasNext()) {
      EasterHoliday h = (EasterHoliday)i.next();

      if(h.name.equals(EasterHoliday.carnival.name)) {
        i.remove();
        holidays.remove(h);
        break;
      }
    }
  }

  public static boolean isHoliday(String countryCode, ExtendedDate date) {
    List result = getHolidays(countryCode, date);
    return result != null;
  }
  private static void registerHolidaysOf(Class target) {
    Field[] fields = target.getDeclaredFields();

    for(int k = 0; k < fields.length; ++k) {
      // Only non-private static fields holding a CalendarDate are registered. A field whose read
      // fails is logged and skipped.
      if(Modifier.isStatic(fields[k].getModifiers()) && !Modifier.isPrivate(fields[k].getModifiers())) {
        Object holiday = null;

        try {
          holiday = fields[k].get((Object)null);
        } catch (IllegalArgumentException e) {
          System.out.println("[Holidays] IllegalArgumentException: " + fields[k]);
          continue;
        } catch (IllegalAccessException e) {
          System.out.println("[Holidays] IllegalAccessException: " + fields[k]);
          continue;
        }

        if(holiday instanceof CalendarDate) {
          register((CalendarDate)holiday);
        }
      }
    }
  }

  private static void register(CalendarDate holy) {
    if(holy instanceof EasterHoliday) {
      floatingHolidays.add(holy);
    } else {
      String monthDay = holy.formatMonthDay();
      List holidays = (List)holidaysByDate.get(monthDay);

      if(holidays == null) {
        holidays = new ArrayList(2);
        holidaysByDate.put(monthDay, holidays);
      }

      ((List)holidays).add(holy);
    }

    // The bucket variable is out of scope here, so this is the static list, and every holiday also
    // lands in the full list.
    holidays.add(holy);
  }

  public static CalendarDate getHoliday(String countryCode, ExtendedDate didx) {
    List holidays = getHolidays(countryCode,didx);
    return holidays == null?null:(CalendarDate)holidays.get(0);
  }

  public static List getHolidays(String countryCode, ExtendedDate didx) {
    // The month is shifted by one before padding, so month 2 from getMonth and day 5 give the key
    // 0305. This must match the strings formatMonthDay produced at registration.
    int month = didx.getMonth() + 1;
    int day = didx.getDay();
    StringBuffer monthDay = new StringBuffer(4);

    if(month < 10) {
      monthDay.append("0");
    }

    monthDay.append(month);

    if(day < 10) {
      monthDay.append("0");
    }

    monthDay.append(day);
    List holidays = (List)holidaysByDate.get(monthDay.toString());
    List ys = new ArrayList(2);
    Iterator it;
    CalendarDate holiday;

    if(holidays != null) {
      for(it = holidays.iterator(); it.hasNext();) {
        holiday = (CalendarDate)it.next();
        if(holiday.matches(countryCode, didx)) {
          ys.add(holiday);
        }
      }
    }

    // Floating holidays are added after the fixed ones, so getHoliday returns a fixed match when
    // both apply.
    for(it = floatingHolidays.iterator(); it.hasNext();) {
      holiday = (CalendarDate)it.next();
      if(holiday.matches(countryCode, didx)){ 
        ys.add(holiday);
      }
    }

    // An empty match list becomes null, and isHoliday and getHoliday test for that.
    return ys.isEmpty()?null:ys;
  }

  private HolidayRegistry() {
  }

  @SuppressWarnings("unused")
private static List getAllHolidays() {
    return holidays;
  }
}
