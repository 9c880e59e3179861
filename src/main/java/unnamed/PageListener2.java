/*
 * Callback for a paged view: it is told which page index is selected and when paging has settled.
 */
package unnamed;

public interface PageListener2 {

    public abstract void onPageSettled();

    public abstract void onPageSelected(int i);
}
