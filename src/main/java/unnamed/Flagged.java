/*
 * Contract for objects that carry one boolean flag which can be set and read back.
 */
package unnamed;

public interface Flagged
{

  void setFlag(boolean value);

  boolean getFlag();

}
