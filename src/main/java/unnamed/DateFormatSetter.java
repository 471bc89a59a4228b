/*
 * Reads a date format from the settings bean, defaulting to "ymd", and applies it to the pooled
 * connection with SET DATEFORMAT each time the pool resets; handleResult must run before reset for
 * the value to be set.
 */
package unnamed;

import java.sql.SQLException;

public final class DateFormatSetter extends ConnectionPool implements Resource {

	public String dateFormat = null;
	
	@Override
	public final void handleResult(final Object bean) {
		super.handleResult(bean);
		dateFormat = (String) ((Settings2) bean).get("dateFormat");
		if (dateFormat == null) {
			dateFormat = "ymd";
		}		
	}

	@Override
	public final void reset() throws ConfigException3 {
		super.reset();
		try {	
			connection.executeUpdate("SET DATEFORMAT " + dateFormat);
		} catch (final SQLException e) {
			// Only the SQL error message is carried over.
			throw new ConfigException3(e.getMessage());
		}
	}

}
