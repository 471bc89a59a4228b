package unnamed;

import org.jdom.DataConversionException;
import org.jdom.Element;

/**
 * A declaration of an element (xml tag).
 */
public final class ElementParameter extends TableDeclaration
{
  

  /**
   * All parsing of the element and its name is done by the TableDeclaration constructor.
   */
  public ElementParameter(Element paramElement, String name) throws DataConversionException
  {
    super(paramElement, name);
  }

}
