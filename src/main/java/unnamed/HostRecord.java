package unnamed;

/**
 * Name/value pair record.
 */
public final class HostRecord extends TaggedPair {

	/**
	 * @param name  Field name.
	 * @param value Field value.
	 */
	private HostRecord(String name, String value) {
		// Name and value are passed straight to the TaggedPair constructor.
		super(name, value);
	}

}
