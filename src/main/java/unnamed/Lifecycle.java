/*
 * Contract for components that can be started and stopped, each step allowed to throw.
 */
package unnamed;

public interface Lifecycle {
    void start() throws Exception;

    void stop() throws Exception;
}
