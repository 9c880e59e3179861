/*
 * Thread factory that gives every new thread priority 1, Thread.MIN_PRIORITY.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class LowPriorityThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setPriority(1);
        return thread;
    }
}
