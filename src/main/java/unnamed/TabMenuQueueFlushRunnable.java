/*
 * Delayed flush for the event queue: it clears the active count and scheduled flag, then drains
 * the next batch of up to ten.
 */
package unnamed;

final class TabMenuQueueFlushRunnable
        implements Runnable {
    final TabMenuEventQueue outer;

    TabMenuQueueFlushRunnable(TabMenuEventQueue tabMenuEventQueue) {
        this.outer = tabMenuEventQueue;
    }

    @Override
    public final void run() {
        this.outer.activeCount = 0;
        this.outer.scheduled = false;
        this.outer.drain();
    }
}
