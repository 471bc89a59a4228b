/*
 * TypedSqlException subtype built from SQL text and a context object; the constructor that takes
 * only the SQL is private.
 */
package unnamed;

public final class TaggedException extends TypedSqlException {

  private TaggedException(String sql) {
    super(sql);
  }

  public TaggedException(String sql, Object context) {
    super(sql, context);
  }
}
