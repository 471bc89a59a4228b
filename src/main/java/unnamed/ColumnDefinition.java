package unnamed;

import org.jdom.Element;

/**
 * Column metadata read from the attributes of a JDOM element.
 */
public final class ColumnDefinition {
  /**
   * The constants.
   */
  public static final String NAME_ATTR = "name";
  
  public static final String INDEX_ATTR = "index";
  
  public static final String TYPE_ATTR = "type";
  
  public static final String SQL_TYPE_ATTR = "sqltype";
  
  public static final String HAS_DEFAULT_VALUE_ATTR = "hasDefaultValue";
  
  public static final String DESCRIPTION_ATTR = "description";
  
  /**
   * The instance variables
   */
  private String name;
  private int index;
  private String type;
  private String sqlType;
  private boolean hasDefaultValue;
  private String description;
  
  /**
   * Public constructor that creates a new <code>Column</code> loading its
   * properties from an element.
   */
  public ColumnDefinition(Element element) {
    // A missing attribute leaves the matching string field null.
    this.name = element.getAttributeValue(ColumnDefinition.NAME_ATTR);
    // The index attribute is required. A missing or non-numeric value makes parseInt throw
    // NumberFormatException, and construction fails.
    this.index = Integer.parseInt(element.getAttributeValue(ColumnDefinition.INDEX_ATTR));
    this.type = element.getAttributeValue(ColumnDefinition.TYPE_ATTR);
    this.sqlType = element.getAttributeValue(ColumnDefinition.SQL_TYPE_ATTR);
    // Boolean.valueOf gives true only for "true" in any case. A missing attribute or any other
    // text gives false.
    this.hasDefaultValue = Boolean.valueOf(
        element.getAttributeValue(ColumnDefinition.HAS_DEFAULT_VALUE_ATTR)).booleanValue();
    this.description = element.getAttributeValue(ColumnDefinition.DESCRIPTION_ATTR);
  }
  
  // ------------------
  // getters / setters
  // ------------------
  /**
   * @return  index: the index.
   */
  public int getIndex() {
    return index;
  }

  /**
   * @return  name: the name.
   */
  public String getName() {
    return name;
  }

  /**
   * @return  sqlType: the sqlType.
   */
  public String getSqlType() {
    return sqlType;
  }

  /**
   * @return  type: the type.
   */
  public String getType() {
    return type;
  }

  /**
   * @param index index to set.
   */
  private void setIndex(int index) {
    this.index = index;
  }

  /**
   * @param argName name to set.
   */
  private void setName(String argName) {
    this.name = argName;
  }

  /**
   * @param argSqlType sqlType to set.
   */
  private void setSqlType(String argSqlType) {
    this.sqlType = argSqlType;
  }

  /**
   * @param argType type to set.
   */
  private void setType(String argType) {
    this.type = argType;
  }

  /**
   * @param argHasDefault hasDefaultValue to set.
   */
  private void setHasDefaultValue(boolean argHasDefault) {
    this.hasDefaultValue = argHasDefault;
  }

  /**
   * @return  hasDefaultValue: the hasDefaultValue.
   */
  private boolean isHasDefaultValue() {
    return hasDefaultValue;
  }

  /**
   * Any non-null description counts, including an empty string.
   */
  private boolean hasDescription() {
    if (description != null) 
      return true;
    else
      return false;
  }
  
  /**
   * @return  description: the description.
   */
  private String getDescription() {
    return description;
  }
  /**
   * @param argDescription description to set.
   */
  private void setDescription(String argDescription) {
    this.description = argDescription;
  }
}
