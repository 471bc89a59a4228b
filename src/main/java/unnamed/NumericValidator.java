package unnamed;

public final class NumericValidator extends FormField
{
  private NumericValidator(String columnName, String columnHeader, int size)
  {
    super(columnName, columnHeader, size);
  }

  private NumericValidator(String columnName, String columnHeader, int size,
      int maxLength)
  {
    super(columnName, columnHeader, size, maxLength);
  }

  private NumericValidator(String columnName, String columnHeader, int size,
      boolean nullable)
  {
    super(columnName, columnHeader, size, nullable);
  }

  private NumericValidator(String columnName, String columnHeader, int size,
      int maxLength, boolean nullable)
  {
    super(columnName, columnHeader, size, maxLength, nullable);
  }

  @Override
  public final Result validate(RequestBase request)
  {
    Result result = super.validate(request);
    String value = request.getString(this.columnName);
    if (result == null)
    {
      if ((value == null) || (value.trim().equals("")))
      {
        if (this.nullable)
        {
          return null;
        }
      }
      if (! StringUtils.isNumeric(value))
      {
        return new Result(this.columnName, this.columnHeader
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
