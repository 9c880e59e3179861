/*
 * Gives the close-all listeners shared access to one TabHVListView; the public constructor's byte
 * argument is ignored.
 */
package unnamed;

import com.opera.android.TabHVListView;

public final class TabMenuHolder {
    public final TabHVListView view;
    
    private TabMenuHolder(final TabHVListView view) {
        this.view = view;
    }

    public TabMenuHolder(final TabHVListView view, final byte unused) {
        this(view);
    }
}
