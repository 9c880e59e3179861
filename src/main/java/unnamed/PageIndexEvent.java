package unnamed;

/**
 * Posted when a start page session selects a page; type is the page's type.
 */
public class PageIndexEvent {
    /**
     * The selected page's type, not its position in the pager.
     */
    public final int type;

    public PageIndexEvent(int type) {
        this.type = type;
    }
}
