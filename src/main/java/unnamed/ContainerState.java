/*
 * Lifecycle states of an action container; ContainerRegistry closes a container on removal only in
 * STARTED.
 */
package unnamed;

public enum ContainerState
{
  CREATED,
  STARTED,
  ERROR_ON_ACTION_EXECUTION,
  FINISHED,
  ABORTED;

  private static ContainerState[] copyValues()
  {
    return (ContainerState[]) values().clone();
  }

  private static ContainerState parseState(String state)
  {
    return (ContainerState) Enum.valueOf(ContainerState.class, state);
  }
}
