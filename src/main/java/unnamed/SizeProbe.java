/*
 * ExtendedDate subclass whose private probe reads field 5 of a new instance.
 */
package unnamed;

public final class SizeProbe extends ExtendedDate {

	private static int probe() {
		return new SizeProbe().getField(5);
	}
}
