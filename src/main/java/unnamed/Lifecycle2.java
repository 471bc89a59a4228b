/*
 * Contract for components that are started and later stopped.
 */
package unnamed;

public interface Lifecycle2
{
	void start();
	
	void stop();
}
