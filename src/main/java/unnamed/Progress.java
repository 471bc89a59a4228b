package unnamed;

/**
 * Something that shows how far a piece of work has come, as a value between its bounds.
 */
public interface Progress
{
	/**
	 * ProgressInputStream passes the running total of bytes read.
	 */
	public void setValue(long value);

	public long getValue();
}
