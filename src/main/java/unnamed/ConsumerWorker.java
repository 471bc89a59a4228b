/*
 * Runs a worker loop that takes products from a shared BoundedBuffer and passes each to the
 * subclass's consume while isDue holds and the buffer still has work. A product whose consume
 * throws an Exception is retried after sleeping timeoutMillis until it succeeds. Any other
 * Throwable returns the product through recycle and ends the loop. The worker registers with the
 * buffer on start and unregisters in finally. All workers share one static TimingAccumulator that
 * records each consumed product.
 */
package unnamed;

/** Worker that takes products from a dispatcher while it is due and products are available. */
public abstract class ConsumerWorker extends ScheduledTask {

  private static final TimingAccumulator statsCounter = new TimingAccumulator("STATSC");

  private static int instanceCount = 0;

  public ConsumerWorker(String name, BoundedBuffer dispatcher) {

    // A null next run is passed on to ScheduledTask unchanged.
    this(name, dispatcher, null);
  }

  public ConsumerWorker(String name, BoundedBuffer dispatcher, String jobFrequency, String startingTime) {

    this(name, dispatcher, computeNextWeekday(jobFrequency, startingTime));
  }

  public ConsumerWorker(String name, BoundedBuffer dispatcher, ExtendedDate nextRun) {

    // Appends an ever-increasing instance counter to the name.
    super(name+"-"+(++instanceCount), dispatcher, statsCounter, nextRun);
  }

  @Override
  public void run() {

    logger.warn("STARTED");

    // Registration comes before the loop so that hasConsumers in the finally block counts this
    // worker until removeConsumer runs.
    dispatcher.addConsumer(this);

    try {
      while (isDue()) {

        if (!dispatcher.hasWorkLeft()) {
          logger.warn("FINISHED: NO MORE PRODUCTS");
          break;
        }

        Stopwatch timer = new Stopwatch();

        timer.start();

        Object product = dispatcher.take();

        // A null from take also ends the loop, even when hasWorkLeft reported work just before.
        if (product == null) {
          logger.warn("FINISHED: NO MORE PRODUCTS TO CONSUME");
          break;
        }

        Exception error = null;

        // Repeats after a pause for as long as an error was recorded.
        do {
          // The timer restarts on each retry, so the elapsed time logged covers only the latest
          // attempt.
          if (error != null) timer.start();

          try {
            consume(product);

            error = null;
          }
          catch (Exception e) {

            error = e;

            logger.finer(timer.getElapsed(), "INTERRUPTED FOR "+new TimeOfDay(timeoutMillis)+": "+e.getMessage());

            // The same product is retried with no limit on attempts.
            sleep(timeoutMillis);
          }
          catch (Throwable t) {
            // Returns the current product to the dispatcher.
            dispatcher.recycle(product);
            // The rethrown Throwable reaches the outer catch, which logs it and ends the worker.
            throw t;
          }
        }
        while (error != null);

        logger.info(timer.getElapsed(), "CONSUMED "+product);

        statsCounter.record();
      }
    }
    catch (Throwable e) {
      logger.debug("ABORTED: "+e.getMessage(), e);
    }
    finally {
      dispatcher.removeConsumer(this);

      boolean isLastConsumer;

      synchronized (dispatcher) {
        // The report runs only when no consumers remain and isReportDue is false. Holding the
        // dispatcher lock keeps this check and the report together against other workers running
        // this same block.
        isLastConsumer = !(statsCounter.isReportDue() || dispatcher.hasConsumers());

        if (isLastConsumer) statsCounter.report();
      }

      try {
        // isDue tells a worker that ran out of products apart from one whose scheduled time has
        // passed.
        boolean onSchedule = isDue();

        if (onSchedule)
          logger.warn("FINISHED");
        else
          logger.fine2("NO MORE TIME: "+new ExtendedDate()+" > "+nextRun);
      }
      catch (Throwable e) {
        logger.debug("ABORTED: "+e.getMessage(), e);
      }
    }
  }

  public abstract void consume(Object product) throws Exception;
}
