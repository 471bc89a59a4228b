package unnamed;

import java.sql.SQLException;

/**
 * This class defines a main interface by which to retrieve database sequence values.
 */
public abstract class SequenceGenerator {

	/**
	 * Retrieves the name of the database sequence used in the generated queries.
	 *
	 * @return The name of the database sequence for this primary key object.
	 */
	public abstract String sequenceName();

	/**
	 * Retrieves the next value in the database sequence upon which this class encapsulates. This
	 * operation <b>increments the sequence value</b> on the <code>connection</code> provided.
	 * 
	 * @param connection
	 *            The <code>TrackingConnection</code> to which this sequence value should apply.
	 * @return The next value in this database sequence.
	 * @throws SQLException
	 *             If the sequence is not valid on the specified <code>connection</code>, or if
	 *             another error occurs with the database.
	 */
	public final long nextValue(TrackingConnection connection) throws SQLException {
		DbRecord2 dbRecord = new AbstractDao().queryOne(
				connection, "SELECT " + sequenceName() + ".NEXTVAL FROM DUAL");
		return dbRecord.getLong("NEXTVAL");
	}

	/**
	 * Retrieves the <i>current</i> value in the database sequence upon which this class
	 * encapsulates. This operation <b>does not increment the sequence value</b> on the
	 * <code>connection</code> provided.
	 *
	 * @param connection The <code>TrackingConnection</code> from which this sequence value should apply.
	 * @return The current value in this database sequence.
	 * @throws SQLException If the sequence is not valid on the specified <code>connection</code>, or if
	 *                      another error occurs with the database.
	 */
	public final long currentValue(TrackingConnection connection)
			throws SQLException {
		DbRecord2 dbRecord = new AbstractDao().queryOne(connection,
				"SELECT " + sequenceName() + ".CURRVAL FROM DUAL");
		// Oracle raises an error for CURRVAL before NEXTVAL has been called in the same session.
		return dbRecord.getLong("CURRVAL");
	}

	// Builds the result column name from the third colon-separated part of the connection URL.
	private static String nextValueSql(String url, String seqName) {
		// Example: "jdbc:sub:owner1;opt=1" gives owner "owner1" and "NEXT VALUE FOR owner1.SEQ";
		// with fewer than three parts before the first ";" the array index fails.
		final String[] splits = url.split(";");
		final String[] descriptionSegment = splits[0].split(":");
		final String owner = descriptionSegment[2];
		return "NEXT VALUE FOR " + owner + "." + seqName;
	}
}
