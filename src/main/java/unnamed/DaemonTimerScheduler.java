/*
 * Turns a Job's dates and offsets into a java.util.Timer schedule and can cancel it later. Each
 * execute call makes a new daemon Timer and RunnableTask, then sets at most one schedule. A start
 * date gives absolute Date scheduling; otherwise an end date gives millisecond offsets from now. A
 * run repeats only when a repeat date is set. stop cancels the pair made by the latest execute.
 */
package unnamed;

import java.util.Timer;

public final class DaemonTimerScheduler extends TimerTaskBase {
    public Timer timer = null;
    public RunnableTask task = null;

    public DaemonTimerScheduler() {
        super("DaemonTimerImpl");
    }

    @Override
    public final void execute(final Job daemon) {
        // A daemon timer thread does not keep the JVM alive. Both objects exist before the enabled
        // check, so stop() also works on a disabled job.
        timer = new Timer(true);
        task = new RunnableTask(daemon);

        Logger2 logger = daemon.log;
        if (!daemon.isEnabled()) {
            logger.fine2("NOT STARTED!");
            return;
        }

        boolean fixedRate = daemon.fixedRate;
        if (daemon.hasStartDate()) {
            ExtendedDate startAt = daemon.startDate;
            if (daemon.hasRepeatDate()) {
                ExtendedDate endAt = daemon.repeatDate;
                if (fixedRate) { // fixed rate: runs are timed from the first start
                    logger.warn((Object) ("startAt(" + startAt + ", " + endAt + ")"));
                    timer.scheduleAtFixedRate(task, startAt, daemon.repeatOffset);
                } else { // fixed delay: each period counts from the previous run
                    logger.warn((Object) ("startAt(" + startAt + ", " + endAt
                            + ", constantRate)"));
                    timer.schedule(task, startAt, daemon.repeatOffset);
                }

            } else {
                logger.warn((Object) ("runOnceAt(" + startAt + ")"));
                timer.schedule(task, startAt);// run once

            }
            return;
        }

        // In this branch endDate and repeatDate are only logged; the timing comes from startOffset
        // and repeatOffset. For example, 5000 and 60000 mean a first run after 5 seconds, then one
        // per minute.
        if (daemon.hasEndDate()) {
            ExtendedDate delayAt = daemon.endDate;
            if (daemon.hasRepeatDate()) {
                ExtendedDate endAt = daemon.repeatDate;
                if (fixedRate) { // fixed rate: runs are timed from the first start

                    logger.warn((Object) ("delay(" + delayAt + ", " + endAt + ")"));
                    timer.scheduleAtFixedRate(task, daemon.startOffset, daemon.repeatOffset);
                } else { // fixed delay: each period counts from the previous run
                    logger.warn((Object) ("delay(" + delayAt + ", " + endAt
                            + ", constantRate)"));

                    timer.schedule(task, daemon.startOffset, daemon.repeatOffset);

                }

            } else {
                logger.warn((Object) ("runOnceOnDelay(" + delayAt + ")"));
                timer.schedule(task, daemon.startOffset);// run once

            }
            return;
        }

        logger.fine2("NOT SCHEDULED!");
    }

    /**
     * Fails with a NullPointerException if execute() was never called.
     */
    @Override
    public final boolean stop() {
        // Timer.cancel drops all later runs; a run already under way still finishes.
        task.cancel();
        timer.cancel();
        return true;
    }

}
