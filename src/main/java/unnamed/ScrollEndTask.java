/*
 * Runnable posted 100 ms after a scroll change or touch release on a
 * ScrollAwareHorizontalScrollView. When it runs, it checks whether the view has a scroll callback
 * set.
 */
package unnamed;

final class ScrollEndTask implements Runnable {
    final ScrollAwareHorizontalScrollView owner;

    ScrollEndTask(ScrollAwareHorizontalScrollView scrollview) {
        owner = scrollview;
    }

    @Override
    public final void run() {
        if (owner.scrollCallback != null) {
            ScrollCallback callback = owner.scrollCallback;
            ScrollAwareHorizontalScrollView view = owner;
        }
    }
}
