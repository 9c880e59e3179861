/*
 * Deferred end of the show animation: it resets the swipe controller, then re-enables the tab
 * container.
 */
package unnamed;

import com.opera.android.TabHVListView;

final class ShowAnimEndRunnable implements Runnable
{
	final ShowAnimEndListener listener;

	ShowAnimEndRunnable(ShowAnimEndListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		listener.outer.reset();
		TabHVListView.setContainerEnabledFor(listener.outer.list, true);
	}
}
