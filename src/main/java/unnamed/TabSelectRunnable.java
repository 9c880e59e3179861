/*
 * Runnable that, when run, passes the stored index to the list's tab adapter through recycleView.
 */
package unnamed;

import com.opera.android.TabHVListView;

public final class TabSelectRunnable implements Runnable {
    final int           index;
    final TabHVListView view;
    
    public TabSelectRunnable(final TabHVListView view, final int index) {
        this.view = view;
        this.index = index;
    }
    
    @Override
    public final void run() {
        TabHVListView.getTabAdapter(this.view).recycleView(this.index);
    }
}
