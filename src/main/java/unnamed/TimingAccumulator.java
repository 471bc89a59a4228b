package unnamed;

/**
 * Counts the items that a group of workers handles and the time since the first one. With an
 * interval set, a report is due once that many items were recorded since the last report; report
 * logs the count and the time.
 */
public final class TimingAccumulator {

  /**
   * The copied logger carries this accumulator's own context name, pushed in the constructor.
   */
  private final Logger2 log = Logger2.getInstance().copy();
  private int interval = 0;
  private int count = 0;
  private int reported = 0;
  private long firstRecord = 0;

  public TimingAccumulator(String name) {
    log.pushContext(name);
  }

  public synchronized void setInterval(int interval) {
    this.interval = interval;
  }

  public synchronized void record() {
    // The clock starts at the very first record only, because count is never reset; later reports
    // measure from here.
    if (count == 0) {
      firstRecord = System.currentTimeMillis();
    }
    count++;
  }

  public synchronized boolean isReportDue() {
    // An interval of 0 or less turns reports off; with interval 100, count 250 and reported 200,
    // the gap is 50, so no report is due yet.
    return interval > 0 && count - reported >= interval;
  }

  public synchronized void report() {
    long elapsed = (count == 0) ? 0 : System.currentTimeMillis() - firstRecord;
    log.warn((Object) (count + " in " + elapsed + " ms"));
    // Only the report mark moves, while count keeps growing, so each report shows the running
    // total and the elapsed time since the first record.
    reported = count;
  }
}
