/*
 * EventInfo with a case-insensitive, upper-cased value plus abstract stop and job-execution hooks.
 */
package unnamed;

public abstract class TimerTaskBase extends EventInfo {
    public TimerTaskBase(String value) {
      super(value);
    }

    public abstract boolean stop();

    public abstract void execute(Job j);
}
