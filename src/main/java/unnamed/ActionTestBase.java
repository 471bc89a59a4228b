package unnamed;

import com.thoughtworks.selenium.SeleneseTestCase;

/**
 * Defines a common behaviour for testing actions.
 */
public abstract class ActionTestBase extends SeleneseTestCase {

    /**
     * One stopwatch per test instance holds the measured time that getDuration reports.
     */
    private Stopwatch runner;

    /**
     * The scenario to be observed.
     */
    public abstract void executeScenario()
        throws Exception;

    /**
     * The name of the action under test.
     */
    public abstract String getActionName();

    /**
     * Constructs a new action test case.
     */
    public ActionTestBase() {
        runner = new Stopwatch();
    }

    /**
     * Runs the scenario between starting and stopping the stopwatch.
     */
    public final void runScenario()
        throws Exception {
        runner.start();
        executeScenario();
        runner.stop();
    }

    /**
     * Returns the time measured by the stopwatch.
     * 
     * @return The elapsed time.
     */
    public final long getDuration() {
        return runner.getElapsed();
    }

}
