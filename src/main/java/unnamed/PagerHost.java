/*
 * Contract for a paged view that reports its page count and current page and accepts a
 * PageListener2.
 */
package unnamed;

public interface PagerHost {

    public abstract void setPageListener(PageListener2 pagelistener2);

    public abstract int getPageCount();

    public abstract int getCurrentPage();
}
