/*
 * Describes a named group of fields read from the field children of an XML element. It totals the
 * widths of the fixed-length fields once at construction and can render the non-constant fields as
 * a Java-style parameter list. Fields are read before the length is computed, because
 * computeLength iterates the collection readFields builds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jdom.DataConversionException;
import org.jdom.Element;

/**
 * Agrupamento de campos.
 */
public class FieldGroup {

  public String name;

  public Collection fields;

  /**
   * Covers only fixed-length fields and is not recomputed if fields changes after construction.
   */
  public int length;

  private boolean startsWithNewLine = false;

  public FieldGroup(Element e, String name) throws DataConversionException {

    this.name = name;
    
    fields = readFields(e);
    
    this.length = computeLength();
    
    // Stays false when the attribute is absent. A value that is not a boolean throws
    // DataConversionException.
    if (e.getAttribute("startsWithNewLine") != null)
      this.startsWithNewLine = e.getAttribute("startsWithNewLine").getBooleanValue();
  }

  public final String getName() {

    return name;
  }

  public final int computeLength() {

    int length = 0;

    FieldDescriptor fd;

    for (Iterator i = fields.iterator(); i.hasNext(); ) {
      // Variable-length fields add nothing. For widths 10, variable and 5 the total is 15.
      if (!(fd = (FieldDescriptor) i.next()).variableLength)
        length += fd.length;
    }

    return length;
  }

  public Collection readFields(Element fieldsElement) throws DataConversionException  {

    Collection fields = new ArrayList();

    List fieldList = fieldsElement.getChildren("field");

    for (Iterator i = fieldList.iterator(); i.hasNext(); )
      fields.add(new FieldDescriptor((Element) i.next()));

    return fields;
  }

  /** Returns a standard parameter list, i.e. for method declarations (e.g {@code String foo, String bar}). */
  public String toParameterList() {

    StringBuffer parametersList = new StringBuffer();
    
    new StringCase();
    
    FieldDescriptor fd;
    
    for (Iterator it = fields.iterator(); it.hasNext(); ) {
      // Fields with a constant value take no parameter.
      if ((fd = (FieldDescriptor) it.next()).constant != null) continue;

    	if (fd.isDate())
        parametersList.append("DateTime ");
      else
        parametersList.append("String ");

      parametersList.append(StringCase.uncapitalize(fd.name)).append(", ");
    }
    
    String params = parametersList.toString();
    // Drops the trailing ", ", so "String a, DateTime b, " becomes "String a, DateTime b". A group
    // with no parameters returns "".
    if (!params.equals("")) params = params.substring(0, params.length()-2);

    return params;
  }

  public final Collection getFields() {

    return fields;
  }

  public final int getLength() {

    return length;
  }

  public final boolean isStartsWithNewLine() {

    return startsWithNewLine;
  }
}
