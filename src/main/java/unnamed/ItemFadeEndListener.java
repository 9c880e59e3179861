/*
 * Last step of the item animation chain. When the child's 100 ms fade-in ends, it hands control
 * back to the tab container.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.opera.android.TabHVListView;

final class ItemFadeEndListener extends AnimatorListenerAdapter
{
	final ItemAnimContext context;
	final View container;
	final int position;

	ItemFadeEndListener(ItemAnimContext context, View child, int position)
	{
		this.context = context;
		container = child;
		this.position = position;
	}

	@Override
	public final void onAnimationEnd(Animator animator)
	{
		ItemAnimContext context2 = this.context;
		int p = this.position;
		// Re-enables the container that ItemRemoveAction disabled, then selects the tab at the
		// animated position.
		TabHVListView.setContainerEnabledFor(context2.listView, true);
		TabHVListView.getTabContainer(context2.listView).selectTab(p);
	}

	@Override
	public final void onAnimationStart(Animator animator)
	{
		ViewUtils.setVisibilityWithAlpha(container, 0);
	}
}
