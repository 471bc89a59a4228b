package unnamed;

/**
 * The context that the whole application shares: one instance.
 */
public final class GlobalContext {

  /**
   * The instance is created when the class loads, so getInstance needs no locking and always
   * returns this one object.
   */
  private static final GlobalContext instance = new GlobalContext();

  public static GlobalContext getInstance() {
    return instance;
  }
}
