/*
 * Tracks the scroll offset of the list's parent along the current axis, where orientation 0 is
 * horizontal and any other value is vertical, and animates that offset back to 0.
 * OverScrollUpdateListener feeds each frame to applyScroll. OverScrollEndListener then clears the
 * animating flag and re-enables the tab container.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.opera.android.TabHVListView;

public final class OverScrollController
{
	final TabHVListView listView;

	int horizontalOffset;
	int verticalOffset;
	public int maxScroll;
	boolean animating;

	public OverScrollController(TabHVListView listView)
	{
		this.listView = listView;
		horizontalOffset = 0;
		verticalOffset = 0;
	}

	public final void settle()
	{
		// Does nothing while a settle is already running, when maxScroll is not positive, or when
		// the offset on the current axis is already 0.
		if (!animating && maxScroll > 0) {
			int offset;
			if (TabHVListView.getOrientation(listView) == 0)
			{
				offset = horizontalOffset;
				if (offset == 0)
					return;
			} else {
				offset = verticalOffset;
				if (offset == 0)
					return;
			}
			// Duration follows the offset distance, clamped to 50..350 ms.
			int duration = (int) Math.min(Math.max(Math.abs(offset) / TabHVListView.getDensityFactor(listView), 50.0F), 350.0F);
			// Animates from the current offset down to 0. With a density factor of 2, an offset of
			// -300 lasts 150 ms, and an offset of 40 gives 20, which is raised to 50 ms.
			ValueAnimator animator = ValueAnimator.ofInt(new int[] { offset, 0 });
			animator.setDuration(duration);
			animator.setInterpolator(TabHVListView.getAccelerateInterpolator());

			ValueAnimator.AnimatorUpdateListener updateListener = new OverScrollUpdateListener(this);
			animator.addUpdateListener(updateListener);

			Animator.AnimatorListener endListener = new OverScrollEndListener(this);
			animator.addListener(endListener);

			TabHVListView.setContainerEnabledFor(this.listView, false);
			animator.start();
			animating = true;
		}
	}

	final void applyScroll(int offset)
	{
		// Scrolls the list's parent, not the list itself, and records the value so that settle and
		// hasOffset see the latest offset.
		View view = (View)listView.getParent();
		if (TabHVListView.getOrientation(listView) == 0)
		{
			view.scrollTo(offset, 0);
			horizontalOffset = offset;
		} else {
			view.scrollTo(0, offset);
			verticalOffset = offset;
		}
	}

	public final boolean hasOffset()
	{
		if (TabHVListView.getOrientation(listView) == 0)
		{
			if (horizontalOffset == 0)
				return false;
			return true;
		}
		if (verticalOffset == 0)
			return false;
		return true;
	}
}
