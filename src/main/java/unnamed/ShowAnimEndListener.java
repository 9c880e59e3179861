/*
 * When the animation ends, makes the child view visible if one is set, clears the dragging flag,
 * and posts ShowAnimEndRunnable to the list's queue.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ShowAnimEndListener extends AnimatorListenerAdapter
{
	final TabSwipeController outer;

	ShowAnimEndListener(TabSwipeController parent)
	{
		this.outer = parent;
	}

	@Override
	public final void onAnimationEnd(Animator animator)
	{
		if (outer.childView != null)
			outer.childView.setVisibility(0);
		outer.list.post(new ShowAnimEndRunnable(this));
		outer.dragging = false;
	}
}
