package unnamed;

/**
 * A page reports its status.
 */
public class PageStatusEvent {
    public final TabItem page;
    /**
     * The status code as the page reported it.
     */
    public final int status;

    public PageStatusEvent(TabItem page, int status) {
        this.page = page;
        this.status = status;
    }
}
