/*
 * Runs 50 ms after the swipe scroll animation ends. It closes the tab at the swiped child's index,
 * then re-enables the tab container.
 */
package unnamed;

import com.opera.android.TabHVListView;

final class ScrollEndRunnable implements Runnable
{
	final ScrollAnimEndListener listener;

	ScrollEndRunnable(ScrollAnimEndListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		TabHVListView.getTabContainer(listener.outer.list).closeTab(listener.outer.childIndex);
		TabHVListView.setContainerEnabledFor(listener.outer.list, true);
	}
}
