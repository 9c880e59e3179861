package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ScrollAnimEndListener extends AnimatorListenerAdapter
{
	final TabSwipeController outer;

	ScrollAnimEndListener(TabSwipeController outer)
	{
		this.outer = outer;
	}

	// Finishes the swipe shortly after the animation has ended.
	@Override
	public final void onAnimationEnd(Animator animator)
	{
		// Deferring 50 ms lets the final layout pass settle before the swipe is reported and input
		// re-enabled.
		outer.list.postDelayed(new ScrollEndRunnable(this), 50L);
	}
}
