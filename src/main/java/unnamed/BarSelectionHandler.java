/*
 * When the reported timestamp is newer than the bar's feedback timestamp, this shows the new-menu
 * icon and stores the timestamp as the pending count; an equal or older timestamp changes nothing.
 */
package unnamed;

import com.opera.android.BottomNavigationBar;

public final class BarSelectionHandler extends LastRepliedTimestampCallback {

    public BarSelectionHandler(BottomNavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onTimestamp(int timestamp) {
        if (timestamp > BottomNavigationBar.getFeedbackTimestamp()) {
            BottomNavigationBar.showNewMenuIcon(bar);
            BottomNavigationBar.setPendingCount(bar, timestamp);
        }
    }

    final BottomNavigationBar bar;

}
