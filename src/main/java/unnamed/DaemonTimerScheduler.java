package unnamed;

import java.util.Timer;

/**
 * Schedules a daemon's runs on a java.util.Timer. The timer thread is a daemon, so it does not
 * keep the JVM alive.
 */
public final class DaemonTimerScheduler extends TimerTaskBase {
    public Timer timer = null;
    public RunnableTask task = null;

    public DaemonTimerScheduler() {
        super("DaemonTimerImpl");
    }

    @Override
    public final void start(final Daemon daemon) {
        // The timer and task are created before the started check, so stop() can cancel them even
        // when nothing was scheduled.
        timer = new Timer(true);
        task = new RunnableTask(daemon);

        Logger2 logger = daemon.logger;
        if (!daemon.isStarted()) {
            logger.fine2("NOT STARTED!");
            return;
        }

        boolean fixedRate = daemon.fixedRate;
        // A start time takes priority over a delay; only one of the two is used.
        if (daemon.hasStartAt()) {
            CalendarBase startAt = daemon.startAt;
            // An end time only selects repeating instead of one-shot runs; the end itself is not
            // passed to the timer.
            if (daemon.hasEndAt()) {
                CalendarBase endAt = daemon.endAt;
                if (fixedRate) { // fixed rate: runs are timed from the first start
                    logger.warn((Object) ("startAt(" + startAt + ", " + endAt + ")"));
                    timer.scheduleAtFixedRate(task, startAt, daemon.periodMs);
                } else { // fixed delay: each period counts from the previous run
                    logger.warn((Object) ("startAt(" + startAt + ", " + endAt
                            + ", constantRate)"));
                    timer.schedule(task, startAt, daemon.periodMs);
                }

            } else {
                logger.warn((Object) ("runOnceAt(" + startAt + ")"));
                timer.schedule(task, startAt);// run once

            }
            return;
        }

        if (daemon.hasDelay()) {
            CalendarBase delayAt = daemon.delayAt;
            if (daemon.hasEndAt()) {
                CalendarBase endAt = daemon.endAt;
                if (fixedRate) { // fixed rate: runs are timed from the first start

                    logger.warn((Object) ("delay(" + delayAt + ", " + endAt + ")"));
                    timer.scheduleAtFixedRate(task, daemon.delayMs, daemon.periodMs);
                } else { // fixed delay: each period counts from the previous run
                    logger.warn((Object) ("delay(" + delayAt + ", " + endAt
                            + ", constantRate)"));

                    timer.schedule(task, daemon.delayMs, daemon.periodMs);

                }

            } else {
                logger.warn((Object) ("runOnceOnDelay(" + delayAt + ")"));
                timer.schedule(task, daemon.delayMs);// run once

            }
            return;
        }

        logger.fine2("NOT SCHEDULED!");
    }

    /**
     * Fails with a NullPointerException if start() was never called.
     */
    @Override
    public final boolean stop() {
        task.cancel();
        timer.cancel();
        return true;
    }

}
