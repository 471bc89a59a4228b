/*
 * Task lifecycle contract of four methods, each allowed to throw any checked Exception.
 */
package unnamed;

public abstract interface Task2 {
    public abstract void start() throws Exception;
    public abstract void process() throws Exception;
    public abstract void finish() throws Exception;
    public abstract void cancel() throws Exception;
 }
