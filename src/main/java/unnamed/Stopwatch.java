package unnamed;

/**
 * Simple stopwatch for measuring elapsed time.
 */
public final class Stopwatch
{
        /**
         * Long.MIN_VALUE marks an unset time for both fields.
         */
        public long startTime = Long.MIN_VALUE;
        public long stopTime = Long.MIN_VALUE;

        /**
         * Gets the elapsed time.
         * Throws IllegalStateException if called before starting watch.
         * If the watch is not stopped yet, the current time is used.
         * 
         * @return the measure time elapsed, in miliseconds
         */
        public final long getElapsed() {
                if (!isStarted()) {
                        throw new IllegalStateException("cannot measure ellapsed before starting");
                }
                if (isStopped()) {
                        return stopTime - startTime;
                } else {
                        return System.currentTimeMillis() - startTime;
                }
        }

        private long getStartTime() {
                return startTime;
        }

        private long getStopTime() {
                return stopTime;
        }

        public final boolean isStarted() {
                if (startTime != Long.MIN_VALUE) {
                        return true;
                } else {
                        return false;
                }
        }
        
        public final boolean isStopped() {
                if (stopTime != Long.MIN_VALUE) {
                        return true;
                } else {
                        return false;
                }
        }
                
        /**
         * Same check as isStarted.
         */
        public final boolean hasStarted() {
                if (startTime != Long.MIN_VALUE) {
                        return true;
                } else {
                        return false;
                }
        }

        /**
         * Resets stopwatch.
         */
        public final void reset() {
                startTime = Long.MIN_VALUE;
                stopTime = Long.MIN_VALUE;
        }

        /**
         * Starts the stopwatch.
         * 
         * @see #reset()
         * @return the watch start time in miliseconds
         */
        public final long start() {
                // Starting again clears any earlier stop time, so the watch restarts from zero.
                reset();
                startTime = System.currentTimeMillis();
                return startTime;
        }

        /**
         * Stops the stopwatch.
         * 
         * @throws IllegalStateException if called before starting watch.
         * @return the watch end time in miliseconds
         */
        public final long stop() {
                if (!isStarted()) {
                        throw new IllegalStateException("cannot stop before starting");
                }
                // A second stop keeps the first stop time.
                if (isStopped()) {
                        return stopTime;
                }
                stopTime = System.currentTimeMillis();
                return stopTime;
        }

        /**
         * @return if started, the time elapsed (elapsed() method)
         * else the watch start time (startTime field)
         */
        @Override
        public final String toString() {
                if (isStopped()) {
                        return String.valueOf(stopTime - startTime);
                } else if (isStarted()) {
                        return String.valueOf(getElapsed());
                } else {
                        // Not started: prints the unset marker, Long.MIN_VALUE.
                        return String.valueOf(startTime);
                }
        }
}
