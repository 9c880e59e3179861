/*
 * Starts an item animation when a scroll ends. The child at the given position is resized from 0
 * up to the list's scroll target over 100 ms, made invisible meanwhile, and then faded in. The tab
 * container stays disabled until ItemFadeEndListener re-enables it.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import com.opera.android.TabHVListView;

import java.util.Vector;

public final class ItemRemoveAction implements OnScrollEndListener
{
	final ItemAnimContext context;
	final int position;

	public ItemRemoveAction(ItemAnimContext context, int position)
	{
		this.context = context;
		this.position = position;
	}

	@Override
	public final void onScrollEnd()
	{
		ItemAnimContext context = this.context;
		int position = this.position;
		View child = context.listView.getChildAt(position);
		// If no child exists at the position, nothing is animated and the container is left as it
		// was.
		if (child != null)
		{
			Vector<Integer> indices = new Vector<>(3);
			indices.clear();
			for (int index = 0; index < context.listView.getChildCount(); index = index + 1)
			{
				indices.add(Integer.valueOf(index));
			}
			indices.remove(Integer.valueOf(position));

			// Grows the child from zero to its full size.
			ValueAnimator animator = ValueAnimator.ofInt(0, TabHVListView.getScrollTarget(context.listView));
			animator.setDuration(100L);
			animator.setInterpolator(TabHVListView.getAccelerateInterpolator());

			animator.addUpdateListener(new ItemShiftListener(context, child, position));

			animator.addListener(new ItemFadeListener(context, position));

			// Disabling before start pairs with the re-enable that ItemFadeEndListener performs at
			// the end of the chain.
			TabHVListView.setContainerEnabledFor(context.listView, false);
			animator.start();
		}
	}
}
