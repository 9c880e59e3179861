/*
 * Immutable carrier for the three pageScroll flags; the fields are final and set once in the
 * constructor.
 */
package unnamed;

/**
 * Asks the current page to turn a page, with the arguments of BrowserView.pageScroll.
 */
public final class PageScrollEvent {
    public final boolean down;
    public final boolean forward;
    public final boolean inverted;

    public PageScrollEvent(boolean down, boolean forward, boolean inverted) {
        this.down = down;
        this.forward = forward;
        this.inverted = inverted;
    }
}
