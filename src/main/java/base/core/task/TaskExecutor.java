/*
 * Runs submitted tasks on one process-wide cached thread pool, reached through a singleton created
 * when the class loads.
 */
package base.core.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background executor for short SDK tasks.
 */
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();

    /**
     * A cached pool starts threads as needed and reuses idle ones; nothing here shuts it down.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
