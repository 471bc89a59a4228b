package unnamed;

/**
 * Names that the action-aware file gives in place of an action.
 */
public final class ActionNames {

  /** Stands for every action. */
  public static final String WILDCARD = "*";
}
