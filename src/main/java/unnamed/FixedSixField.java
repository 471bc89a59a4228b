package unnamed;

/**
 * A response message whose length width is 6.
 */
public final class FixedSixField extends ResponseMessage {
	public FixedSixField( String code, int length, int offset ) {
		super( code, length, offset );
		// Assigned after the super call, so it replaces whatever width the superclass constructor
		// set.
		super.lengthWidth = 6;
	}
}
