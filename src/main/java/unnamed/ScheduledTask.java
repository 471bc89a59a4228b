/*
 * Base class for a named worker thread. It carries a next-run time, a timeout, its own logger, and
 * the buffer and timing accumulator given at construction. Subclasses supply performTask, setUp,
 * tearDown and handleFailure. scheduleWeekly sets the next run to the coming occurrence of a named
 * weekday at a given time.
 */
package unnamed;

public abstract class ScheduledTask extends Thread {

  private static final long DEFAULT_TIMEOUT_MILLIS = 300000L;

  /**
   * The logger is taken as a copy of the shared instance; the constructor then sets it to INFO and
   * pushes the task name as context.
   */
  public Logger2 logger = Logger2.getInstance().copy();
  public BoundedBuffer dispatcher;
  public ExtendedDate nextRun;
  public long timeoutMillis = DEFAULT_TIMEOUT_MILLIS;
  public TimingAccumulator progressReporter;

  public ScheduledTask(final String name, final BoundedBuffer dispatcher, final TimingAccumulator progressReporter,
      final ExtendedDate nextRun) {
    super(name);
    logger.setLevel(LogLevel.INFO_LEVEL);
    logger.pushContext(name);
    this.dispatcher = dispatcher;
    this.progressReporter = progressReporter;
    setNextRun(nextRun);
  }

  public static ExtendedDate computeNextWeekday(final String name, final String timeString) {
    final ExtendedDate now = new ExtendedDate(new DateValue().toDateString() + " " + timeString);
    final int target = DayNames.indexOf(name);
    if (target == -1) {
      throw new IllegalArgumentException("invalid week day name: " + name);
    }
    final int delta = target - now.getDayOfWeek();
    // A negative difference wraps into next week. Example: target index 1 with today at index 4
    // gives -3, so 4 days are added; today's own weekday gives 0, which keeps today at timeString.
    final ExtendedDate next = now.addDays(delta < 0 ? delta + 7 : delta);
    return next;
  }

  public void scheduleWeekly(final String week, final String time) {
    final ExtendedDate next = computeNextWeekday(week, time);
    setNextRun(next);
  }

  public void setNextRun(final ExtendedDate next) {
    nextRun = next;
  }

  public void reportProgress(final int completed) {
    progressReporter.setInterval(completed);
  }

  public final boolean isDue() {
    // With no next run set the task counts as due; otherwise the answer comes from comparing
    // nextRun with the current moment.
    return nextRun == null ? true : nextRun.after(new ExtendedDate());
  }

  public void waitIndefinitely() throws Exception {
    // A timeout of 0 makes join wait until the thread ends.
    waitFor(0);
  }

  public void waitFor(final long timeoutMillis) throws Exception {
    join(timeoutMillis);
  }

  public void setLogLevel(final LogLevel level) {
    logger.setLevel(level);
  }

  public void setTimeoutMillis(final long timeoutMillis) {
    this.timeoutMillis = timeoutMillis;
  }

  public abstract void performTask() throws Exception;

  public abstract void setUp() throws Exception;

  public abstract void tearDown() throws Exception;

  public abstract void handleFailure();

  @Override
  public String toString() {
    return getName();
  }
}
