/*
 * Holds a final, possibly null Runnable and a package-visible ready flag that starts true.
 */
package unnamed;

public class TaskWrapper {
    boolean ready = true;
    public final Runnable task;

    public TaskWrapper() {
        this(null);
    }

    public TaskWrapper(Runnable runnable) {
        task = runnable;
    }
}
