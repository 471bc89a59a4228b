package unnamed;

/**
 * Reports a progress relative to a given range.
 */
public final class ProgressReporter implements Runnable {
	private final Range source;
	private final String description;
	public final SaftBatchProcessor owner;

	/**
	 * Set up the reporter for a range and a message
	 */
	public ProgressReporter(SaftBatchProcessor p, Range source,
			String description) {
		owner = p;
		this.source = source;
		this.description = description;
	}

	@Override
	public final void run() {
		try {
			do {
				long i = source.getLowerBound();
				long j = source.getUpperBound();
				// Percentage is upper * 100 / lower. A lower bound of 0 reports 0, e.g. lower 200
				// and upper 50 give 25.
				int percentage = i != 0 ? (int) (j * 100 / i) : 0;

				SaftBatchProcessor.getLogger(owner).warn(description + " "
						+ percentage + "%");
				// Logs every 30 seconds until the owning thread interrupts it.
				Thread.sleep(30 * 1000);
			} while (true);
		} catch (InterruptedException e) {
			SaftBatchProcessor.getLogger(owner).fatal2(description + " "
					+ e.getMessage());
		}
	}
}
