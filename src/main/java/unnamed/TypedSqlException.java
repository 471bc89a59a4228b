/*
 * SQLException carrying an arbitrary payload object alongside its message; the payload stays null
 * unless the two-argument constructor supplies one.
 */
package unnamed;

import java.sql.SQLException;

public class TypedSqlException extends SQLException {
	public Object payload;

	public TypedSqlException(String s) {
		super(s);
		payload = null;
	}

	public TypedSqlException(String s, Object obj) {
		super(s);
		payload = null;
		payload = obj;
	}

	public final Object getPayload() {
		return payload;
	}
}
