/*
 * Form field check that runs the base validation first and then requires the request value to be
 * numeric, returning a Result with the field's label on failure. A null Result means the value
 * passed.
 */
package unnamed;

public final class NumericValidator extends FormField
{
  public NumericValidator(String columnName, String columnHeader, int size)
  {
    super(columnName, columnHeader, size);
  }

  public NumericValidator(String columnName, String columnHeader, int size,
      int maxLength)
  {
    super(columnName, columnHeader, size, maxLength);
  }

  /**
   * The nullable flag is inverted into the base class's required flag.
   */
  public NumericValidator(String columnName, String columnHeader, int size,
      boolean nullable)
  {
    super(columnName, columnHeader, size, !nullable);
  }

  public NumericValidator(String columnName, String columnHeader, int size,
      int maxLength, boolean nullable)
  {
    super(columnName, columnHeader, size, maxLength, !nullable);
  }

  @Override
  public final Result validate(RequestBase request)
  {
    Result result = super.validate(request);
    String value = request.getString(this.name);
    // A base failure is returned unchanged; a blank value passes only when the field is not
    // required, and otherwise still goes through the numeric check.
    if (result == null)
    {
      if ((value == null) || (value.trim().equals("")))
      {
        if (!this.required)
        {
          return null;
        }
      }
      if (! StringUtils.isNumeric(value))
      {
        return new Result(this.name, this.label
            + " dever\u00e1 ser num\u00e9rico");
      }
    }
    return result;
  }

  @Override
  public final String toScript(String prefix)
  {
    return super.toScriptWithType(prefix, "num");
  }
}
