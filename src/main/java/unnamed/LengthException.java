/*
 * Service exception that only forwards its message to the parent constructor.
 */
package unnamed;

public final class LengthException extends ServiceException {

  public LengthException(String incompleteParameter) {
    super(incompleteParameter);
  }
}
