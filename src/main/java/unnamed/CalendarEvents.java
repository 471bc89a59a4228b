/*
 * Loads an XML file of event elements once, at construction, and indexes them by date for calendar
 * lookups. Each event with a date attribute has its serialized inner content filed under its date
 * string in eventsByKey, which also maps year and month keys to the keys beneath them. A limit
 * attribute also files the date under that limit in eventsByLimit. A missing, unreadable or
 * invalid file is logged and leaves both maps null, so lookups then return false or null.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public final class CalendarEvents
{
  private final static String ENCODING = "ISO8859_1";
  public Logger2 logger = Logger2.getInstance();
  public Map eventsByKey;
  public Map eventsByLimit;
  public XMLOutputter xmlOutputter;
  public File file;
  /**
   * Holds the value ResourceLoader3.sizeOf gave for the file when load last ran, set before
   * parsing so even a failed load updates it; isModified compares against it.
   */
  public long lastModified;

  public CalendarEvents()
  {
    this("calendario.xml");
  }

  public CalendarEvents(String fileName)
  {
    this(new File(fileName));
  }

  public CalendarEvents(File file)
  {
    this.file = file;
    this.load();
  }

  /**
   * Builds a three-level index in one map: the first four characters of dateTime key a list of
   * month keys, the first seven key a list of day strings, and dateTime itself keys the event
   * contents. For a value shaped like yyyy-MM-dd the keys are 4, 7 and 10 characters long. Month
   * and day keys are added once, but events are appended even when identical; a dateTime under
   * seven characters makes substring throw.
   */
  private void indexEvent(String dateTime, String event)
  {
    if (this.eventsByKey == null)
      this.eventsByKey = new Hashtable();
    String yearKey = dateTime.substring(0, ("yyyy").length());
    String monthKey = dateTime.substring(0, ("yyyy-MM").length());
    List list = (List) this.eventsByKey.get(yearKey);
    if (list == null)
    {
      list = new ArrayList();
      this.eventsByKey.put(yearKey, list);
    }
    if (! list.contains(monthKey))
      list.add(monthKey);
    list = (List) this.eventsByKey.get(monthKey);
    if (list == null)
    {
      list = new ArrayList();
      this.eventsByKey.put(monthKey, list);
    }
    if (! list.contains(dateTime))
      list.add(dateTime);
    list = (List) this.eventsByKey.get(dateTime);
    if (list == null)
    {
      list = new ArrayList();
      this.eventsByKey.put(dateTime, list);
    }
    list.add(event);
  }

  /**
   * Matches only events whose date attribute is exactly the yyyy-MM-dd string produced by format4,
   * since keys are compared as plain strings.
   */
  public final boolean hasDay(ExtendedDate date)
  {
    if (this.eventsByKey == null)
      return false;
    if (date == null)
      return false;
    return this.eventsByKey.containsKey(date.format4("yyyy-MM-dd"));
  }

  private boolean hasDayKey(String dayKey)
  {
    if (this.eventsByKey == null)
      return false;
    if (dayKey == null)
      return false;
    return this.eventsByKey.containsKey(dayKey);
  }

  public final boolean hasMonth(ExtendedDate date)
  {
    if (this.eventsByKey == null)
      return false;
    if (date == null)
      return false;
    return this.eventsByKey.containsKey(date.format4("yyyy-MM"));
  }

  private boolean hasMonthKey(String monthKey)
  {
    if (this.eventsByKey == null)
      return false;
    if (monthKey == null)
      return false;
    return this.eventsByKey.containsKey(monthKey);
  }

  /**
   * Serializes the element's children, not its own tag, in raw format and trims the result; an
   * IOException is printed and yields null, which is then indexed like any other content.
   */
  private String elementContent(Element event)
  {
    if (this.xmlOutputter == null)
      this.xmlOutputter = new XMLOutputter(Format.getRawFormat().setEncoding(ENCODING));
    try
    {
      StringWriter writer = new StringWriter();
      try
      {
        this.xmlOutputter.outputElementContent(event, writer);
        return writer.toString().trim();
      }
      finally
      {
        writer.close();
      }
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
    return null;
  }

  public final List eventsOn(ExtendedDate date)
  {
    if (this.eventsByKey == null)
      return null;
    return this.eventsFor(date.format4("yyyy-MM-dd"));
  }

  private List eventsFor(String dayKey)
  {
    if (this.eventsByKey == null)
      return null;
    return (List) this.eventsByKey.get(dayKey);
  }

  private List limitEvents(String limit)
  {
    if (this.eventsByKey == null)
      return null;
    return (List) this.eventsByKey.get(limit);
  }

  private void load()
  {
    this.lastModified = ResourceLoader3.sizeOf(this.file);
    SAXBuilder builder = new SAXBuilder();
    Document document;
    try
    {
      document = builder.build(ResourceLoader3.open(this.file));
    }
    catch (JDOMException ex)
    {
      this.logger.debug("unable to parse xml", ex);
      return;
    }
    catch (ConfigException2 ce)
    {
      this.logger.fine2("file not found: " + this.file);
      return;
    }
    catch (IOException ex)
    {
      this.logger.debug("unable to read xml", ex);
      return;
    }
    // Only direct event children of the root are read; an event without a date attribute is
    // skipped entirely, even if it has a limit.
    List events = document.getRootElement().getChildren("event");
    for (int i = 0; i < events.size(); i++)
    {
      Element event = (Element) events.get(i);
      String dateTime = event.getAttributeValue("date");
      if (dateTime != null)
      {
        String limit = null;
        Attribute att = event.getAttribute("limit");
        if (att != null)
          limit = att.getValue();
        if (limit != null)
        {
          if (this.eventsByLimit == null)
            this.eventsByLimit = new HashMap();
          List limitEvents = (List) this.eventsByLimit.get(limit);
          if (limitEvents == null)
          {
            limitEvents = new ArrayList();
            this.eventsByLimit.put(limit, limitEvents);
          }
          limitEvents.add(dateTime);
        }
        this.indexEvent(dateTime, this.elementContent(event));
      }
    }
  }

  /**
   * Empties the day index so load rebuilds it instead of appending to old lists; this needs an
   * earlier successful load, as eventsByKey is otherwise null.
   */
  private void reload()
  {
    this.eventsByKey.clear();
    this.load();
  }

  private void setLogger(Logger2 logger)
  {
    this.logger = logger;
  }

  private boolean isModified()
  {
    if (this.lastModified != ResourceLoader3.sizeOf(this.file))
    {
      return true;
    }
    return false;
  }

  private List getLimitEvents(String key)
  {
    if (this.eventsByLimit == null)
      return null;
    return (List) this.eventsByLimit.get(key);
  }
}
