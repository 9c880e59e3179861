package unnamed;

/**
 * A page-scroll button asks the current page to scroll by a page; the fields are in the order
 * BrowserView.shouldIntercept takes them.
 */
public final class PageScrollEvent {
    public final boolean scrollDown;
    public final boolean down;
    public final boolean repeated;

    public PageScrollEvent(boolean scrollDown, boolean down, boolean repeated) {
        this.scrollDown = scrollDown;
        this.down = down;
        this.repeated = repeated;
    }
}
