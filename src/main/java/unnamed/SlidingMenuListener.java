/*
 * Callbacks the dragger fires as the menu opens, drags, settles and closes.
 */
package unnamed;

/**
 * Menu events listener
 */
public interface SlidingMenuListener {
    void onOpened();

    void onClosed(boolean animateOnEnd);

    void onDrag();

    void onOpening();
}
