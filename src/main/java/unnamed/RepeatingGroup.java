/*
 * Describes a repeated group read from a JDOM element: its name, maximum occurrence count, class
 * name, flags and the FieldDescriptor of each "field" child. The constructor reads the attributes
 * and builds the field list. It then derives entryCount as the sum of field lengths and totalCount
 * as maxOccurs times that sum, so the fields must be read before both sums. innerClassName and
 * describeFields turn this data into a class name and a parameter-style list of typed field names.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jdom.DataConversionException;
import org.jdom.Element;

public final class RepeatingGroup
{
	public static final String PREFIX = "Inner";
  private String className;
  private String description;
  private int numOccursLength;
  private boolean newLineFirst = false;
  public String name;
  public int maxOccurs;
  public boolean moreEntries;
  public Collection fields;
  public int entryCount;
  public int totalCount;

  public RepeatingGroup(Element a_repeatingGroup_el) throws DataConversionException
  {
    name        = a_repeatingGroup_el.getAttributeValue("name");
    // maxOccurs is required: if it is missing, getAttribute returns null and the call throws
    // NullPointerException, and non-integer text raises DataConversionException.
    maxOccurs   = a_repeatingGroup_el.getAttribute("maxOccurs").getIntValue();
    // The width of maxOccurs as written, in characters, so "12" gives 2.
    numOccursLength = a_repeatingGroup_el.getAttributeValue("maxOccurs").length();
    System.out.println("_numOccursLength = " + numOccursLength);
    className   = a_repeatingGroup_el.getAttributeValue("className");
    description = a_repeatingGroup_el.getAttributeValue("description");

    // This flag is optional and defaults to false when absent, as does startsWithNewLine below.
    if (a_repeatingGroup_el.getAttribute("hasMoreEntriesFlag") != null)
    {
    	moreEntries = a_repeatingGroup_el.getAttribute("hasMoreEntriesFlag").getBooleanValue();
    }

    fields = readFields(a_repeatingGroup_el);
    entryCount = sumFieldCounts();
    totalCount = computeTotal();
    
    if (a_repeatingGroup_el.getAttribute("startsWithNewLine") != null)
    {
    	this.newLineFirst = a_repeatingGroup_el.getAttribute("startsWithNewLine").getBooleanValue();
    }
  }

  private static Collection readFields(Element g) throws DataConversionException
  {
    Collection result = new ArrayList();
    List flEls = g.getChildren("field");
    for (Iterator it = flEls.iterator(); it.hasNext();)
    {
      Element fl = (Element) it.next();
      FieldDescriptor fieldDesc = new FieldDescriptor(fl);
      result.add(fieldDesc);
    }
    return result;
  }

  private int sumFieldCounts()
  {
    int result = 0;
    for (Iterator it = fields.iterator(); it.hasNext();)
    {
      FieldDescriptor f = (FieldDescriptor) it.next();
      result += f.length;
    }
    return result;
  }

  private int computeTotal()
  {
    // Example: fields of length 3 and 5 with maxOccurs 4 give entryCount 8 and totalCount 32.
    return maxOccurs * entryCount;
  }

  public final String getName()
  {
    return this.name;
  }

  public final int getMaxOccurs()
  {
    return this.maxOccurs;
  }

  public final Collection getFields()
  {
    return this.fields;
  }

  public final int getEntryCount()
  {
    return this.entryCount;
  }

  public final int getTotalCount()
  {
    return this.totalCount;
  }

  public final String innerClassName()
  {
    // Prefixes "Inner" to className as returned by StringCase.capitalize.
    return PREFIX + new StringCase().capitalize(this.className);
  }

  private String getDescription()
  {
    return this.description;
  }

  public final boolean hasMoreEntries()
  {
  	return moreEntries;
  }
  
  private boolean startsWithNewLine()
  {
    return this.newLineFirst;
  }
  
  private int getNumOccursLength()
  {
    return this.numOccursLength;
  }
  
  public String describeFields()
  {
    String result = "";
    StringBuffer buf = new StringBuffer();
    StringCase stringCase = new StringCase();
    
    for(Iterator it = this.fields.iterator(); it.hasNext();)
    {
      FieldDescriptor f = (FieldDescriptor) it.next();
      // Date fields are listed as DateTime and all others as String.
      if(f.isDate())
      {
        buf.append("DateTime ");
      }
      else
      {
        buf.append("String ");
      }
      buf.append(stringCase.uncapitalize(f.name)).append(", ");
    }
    
    result = buf.toString();
    // Drops the trailing ", " after the last field, and with no fields the result stays empty.
    if(!result.equals(""))
    {
      result = result.substring(0,result.length()-2);
    }
    
    return result;
  }
}
