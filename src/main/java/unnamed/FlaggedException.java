/*
 * An unchecked exception carrying a boolean flag that stays false unless the two-argument
 * constructor sets it; the class does not implement Flagged.
 */
package unnamed;

public final class FlaggedException extends RuntimeException
{

  public FlaggedException()
  {
    super();
    this.flag = false;
  }

  private FlaggedException(String message)
  {
    this(message, false);
  }

  private FlaggedException(String message, boolean flag)
  {
    super(message);
    this.flag = flag;
  }

  private boolean flag;

  private boolean getFlag()
  {
    return flag;
  }

}
