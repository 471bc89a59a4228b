/*
 * Formats one log line as bracketed fields in a fixed order: the level's first letter, the date if
 * given, the elapsed time padded to padWidth or blanks when it is negative, each context stack
 * entry, then the message and the formatted throwable. A static default instance can be replaced
 * by name, with loadFormatter creating the class by reflection.
 */
package unnamed;

import java.util.Stack;

public final class BracketFormatter extends EventInfo
{

  public char openBracket = '[';
  public char closeBracket = ']';
  public String pattern = null;
  public String dateFormat = null;
  public int padWidth = 0;

  public static BracketFormatter defaultInstance = new BracketFormatter();

  public static BracketFormatter getDefault()
  {
    return BracketFormatter.defaultInstance;
  }

  /**
   * Null or "default" gives the current default; a name without a dot gets a fixed package prefix,
   * and a dotted name is used as the full class name; the created object must be a
   * BracketFormatter or the cast fails.
   */
  private static BracketFormatter loadFormatter(String name)
  {
    String className;
    if (name == null)
      return BracketFormatter.getDefault();
    else if (name.equalsIgnoreCase("default"))
      return BracketFormatter.getDefault();
    else if (name.indexOf(".") == -1)
      className = "pt.opensoft.logging." + name;
    else
      className = name;
    return (BracketFormatter) Reflections.newInstanceOf(className);
  }

  private static BracketFormatter setDefaultByName(String name)
  {
    return BracketFormatter.setDefault(BracketFormatter.loadFormatter(name));
  }

  private static BracketFormatter setDefault(BracketFormatter formatter)
  {
    BracketFormatter.defaultInstance = formatter;
    return formatter;
  }

  public BracketFormatter()
  {
    // The "[]" string supplies the open and close characters through setPattern.
    this("default", "[]", "yyyy-MM-dd HH:mm:ss", 4);
  }

  private BracketFormatter(String name, String brackets, String dateFormat, int padWidth)
  {
    super(name);
    this.setPattern(brackets);
    this.dateFormat = dateFormat;
    this.padWidth = padWidth;
  }

  public final String format(LogLevel level, ExtendedDate date, long timeElapsed, Stack stack, Object message, Throwable t)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append(this.openBracket);
    buffer.append(level.toString().charAt(0));
    buffer.append(this.closeBracket);
    buffer.append(' ');
    if (date != null)
    {
      buffer.append(this.openBracket);
      buffer.append(date.toString());
      buffer.append(this.closeBracket);
      buffer.append(' ');
    }
    // A negative elapsed time writes padWidth + 3 spaces in place of the two brackets and trailing
    // space, so later fields stay aligned, e.g. 7 spaces for width 4.
    if (timeElapsed >= 0L)
    {
      String timeElapsedString = Long.toString(timeElapsed);
      buffer.append(this.openBracket);
      buffer.append(StringUtils.pad(timeElapsedString, ' ', this.padWidth));
      buffer.append(this.closeBracket);
      buffer.append(' ');
    }
    else
      buffer.append(StringUtils.pad("", ' ', this.padWidth + 3));
    if ((stack != null) && (stack.size() > 0))
    {
      buffer.append(this.openBracket);
      // Entries are joined with "] [", so a stack of a and b prints "[a] [b] ".
      for (int i = 0; i < stack.size(); i++)
      {
        if (i > 0)
          buffer.append(this.closeBracket).append(' ').append(this.openBracket);
        buffer.append(stack.elementAt(i));
      }
      buffer.append(this.closeBracket);
      buffer.append(' ');
    }
    if (message != null)
      buffer.append(message.toString());
    if (t != null)
    {
      // The line separator is written only when both a message and a throwable are present.
      if (message != null)
        buffer.append(Constants2.LINE_SEPARATOR);
      buffer.append(StringUtils.formatThrowable(t));
    }
    return buffer.toString();
  }

  private String getPattern()
  {
    return this.pattern;
  }

  private String getDateFormat()
  {
    return this.dateFormat;
  }

  private char getOpenBracket()
  {
    return this.openBracket;
  }

  private char getCloseBracket()
  {
    return this.closeBracket;
  }

  private int getPadWidth()
  {
    return this.padWidth;
  }

  /**
   * Only the first two characters are used, so the value needs at least two or charAt throws.
   */
  private void setPattern(String value)
  {
    this.openBracket = value.charAt(0);
    this.closeBracket = value.charAt(1);
    this.pattern = value;
  }

  private void setDateFormat(String value)
  {
    this.dateFormat = value;
  }

  private void setPadWidth(int value)
  {
    this.padWidth = value;
  }

}
