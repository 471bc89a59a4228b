/*
 * Contract for a task that runs for its effects or computes a String result.
 */
package unnamed;

public interface TextTask {
  public abstract void run();
  public abstract String compute() throws Exception;
}
