/*
 * Contract for a page in TabPagerAdapter, covering its view, indicator, selection, key handling
 * and title. It extends OnClickListener so a page can listen to its own views.
 */
package unnamed;

import android.view.View;

public interface TabPage extends View.OnClickListener {
    View createView();

    View getIndicatorView(int position);

    void setSelected(boolean selected);

    View getContentView();

    boolean handleKey(int keyCode);

    String getTitle();

    void onHide();
}
