/*
 * No-op PageChangeListener; subclasses can override only the callbacks they use.
 */
package unnamed;

public class SimpleOnPageChangeListener implements PageChangeListener {
    public SimpleOnPageChangeListener() {
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
    }
}
