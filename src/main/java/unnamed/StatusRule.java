/*
 * Record rule that writes a status code into the model at each lifecycle hook before handing on to
 * the base rule: 10 on create, 30 on finish, and 10 or 20 on start depending on the record's
 * statusDate.
 */
package unnamed;

import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Date;

public final class StatusRule extends RecordRule
{
  private static final long serialVersionUID = -1867281672517243546L;
  public static final int STATUS_FINISHED = 30;
  public static final int STATUS_STARTED = 20;
  public static final int STATUS_CREATED = 10;
  /**
   * Formats dates to day precision, so time of day is ignored when two dates are compared.
   */
  public DateFormat dateFormat = ExtendedDate.newDateFormat("yyyyMMdd", true);

  private StatusRule(String columnName)
  {
    super(columnName);
  }

  private StatusRule(String columnName, String defaultErrorMessage)
  {
    super(columnName, defaultErrorMessage);
  }

  @Override
  public final int onStart(TrackingConnection connection, DbRecord2 model)
      throws SQLException
  {
    // Both dates are formatted to yyyyMMdd strings: a statusDate on the current day gives CREATED,
    // and any other day, earlier or later, gives STARTED.
    if (this.dateFormat.format(new Date()).compareTo(
            this.dateFormat.format(model.getDate("statusDate"))) != 0)
    {
      model.setInt("status", STATUS_STARTED);
    }
    else
    {
      model.setInt("status", STATUS_CREATED);
    }
    return super.onStart(connection, model);
  }

  @Override
  public final int onCreate(TrackingConnection connection, DbRecord2 model)
      throws SQLException
  {
    model.setInt("status", STATUS_CREATED);
    return super.onCreate(connection, model);
  }

  @Override
  public final int onFinish(TrackingConnection connection, DbRecord2 model)
      throws SQLException
  {
    model.setInt("status", STATUS_FINISHED);
    return super.onFinish(connection, model);
  }

  private int onError(TrackingConnection connection, DbRecord2 model)
      throws SQLException
  {
    return super.onFinish(connection, model);
  }
}
