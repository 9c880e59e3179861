/*
 * Applies each frame of the item resize animation to the child's size and keeps the list on that
 * item.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import com.opera.android.TabHVListView;

final class ItemShiftListener implements ValueAnimator.AnimatorUpdateListener
{
	final ItemAnimContext context;
	final View child;
	final int position;

	ItemShiftListener(ItemAnimContext context, View view, int position)
	{
		this.context = context;
		this.child = view;
		this.position = position;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animator)
	{
		// The animated value comes from ValueAnimator.ofInt, so parsing its string form gives back
		// the same int.
		int progress = Integer.parseInt(String.valueOf(animator.getAnimatedValue()));
		TabHVListView.measureChildSize(child, progress, TabHVListView.getOrientation(context.listView) == 0);
		context.listView.requestLayout();
		// Keeps the list selected on the animated position while the child's size changes.
		context.listView.setSelection(position);
	}
}
