/*
 * Receives pager scroll progress, scroll-state changes and page selection.
 */
package unnamed;

public interface PageChangeListener {
    void onPageScrolled(int position, float offset, int offsetPixels);

    void onPageScrollStateChanged(int state);

    void onPageSelected(int position);
}
