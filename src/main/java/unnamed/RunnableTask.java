package unnamed;

import java.util.TimerTask;

/**
 * Timer task that runs a job each time the timer fires.
 */
public final class RunnableTask extends TimerTask {

    public final Job job;

    public RunnableTask(Job job) {
        this.job = job;
    }

    @Override
    public void run() {
        // This runs on the timer's thread, and an exception here ends that timer.
        job.run();
    }
}
