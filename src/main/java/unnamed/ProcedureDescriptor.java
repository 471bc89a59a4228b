/*
 * Reads a procedure description from a JDOM element: five attributes become string fields, and
 * each child element named parameter becomes a ColumnDefinition in a list. All reading happens in
 * the constructor. Afterwards the getters return what was read, and getProcedureFullName joins
 * procedurePackage and procedureName with a dot.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public final class ProcedureDescriptor {

  public static final String NAME_ATTRIBUTE = "name";
  public static final String PACKAGE_ATTRIBUTE = "package";
  public static final String DESCRIPTION_ATTRIBUTE = "description";
  public static final String PROCEDURE_NAME_ATTRIBUTE = "procedureName";
  public static final String PROCEDURE_PACKAGE_ATTRIBUTE = "procedurePackage";
  public static final String PARAMETER_ATTRIBUTE = "parameter";

  public String name;
  public String packageName;
  private String description;
  private String procedureName;
  private String procedurePackage;
  private List parameters;

  /**
   * An absent attribute comes back as null from getAttributeValue, so any of the five fields may
   * be null.
   */
  public ProcedureDescriptor(final Element element) {
    name = element.getAttributeValue(NAME_ATTRIBUTE);
    packageName = element.getAttributeValue(PACKAGE_ATTRIBUTE);
    description = element.getAttributeValue(DESCRIPTION_ATTRIBUTE);
    procedureName = element.getAttributeValue(PROCEDURE_NAME_ATTRIBUTE);
    procedurePackage = element.getAttributeValue(PROCEDURE_PACKAGE_ATTRIBUTE);
    // Child elements named "parameter", each turned into a ColumnDefinition in document order.
    final List parameterList = element.getChildren(PARAMETER_ATTRIBUTE);
    loadParameters(parameterList);
  }

  //==================================================================================================
  //
  // Accessors
  //
  //==============

  public String getDescription() {
    return description;
  }

  public final String getName() {
    return name;
  }

  public final String getPackageName() {
    return packageName;
  }

  private String getProcedureName() {
    return procedureName;
  }

  private String getProcedurePackage() {
    return procedurePackage;
  }

  public String getProcedureFullName() {
    // A null part shows up as the text null in the result; for example, no procedurePackage
    // attribute and procedureName P gives null.P.
    return procedurePackage + "." + procedureName;
  }

  private void setDescription(final String description) {
    this.description = description;
  }

  private void setName(final String name) {
    this.name = name;
  }

  private void setPackageName(final String packageName) {
    this.packageName = packageName;
  }

  private void setProcedureName(final String procedureName) {
    this.procedureName = procedureName;
  }

  private void setProcedurePackage(final String procedurePackage) {
    this.procedurePackage = procedurePackage;
  }

  /**
   * This is null rather than an empty list when the element had no parameter children, so callers
   * must check for null before iterating.
   */
  public List getParameters() {
    return parameters;
  }

  private void loadParameters(final List parameterList) {
    // An absent or empty list only prints a warning to standard error and leaves parameters unset.
    if ((parameterList == null) || (parameterList.isEmpty())) {
      System.err.println("Aviso: Lista de parâmetros vazia.");
    }
    else {
      parameters = new ArrayList();
      for (int i = 0; i < parameterList.size(); ++i) {
        final Element param = (Element) parameterList.get(i);
        parameters.add(new ColumnDefinition(param));
      }
    }
  }
}
