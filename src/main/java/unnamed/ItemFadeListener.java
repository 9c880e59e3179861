/*
 * Keeps the animated child invisible while it is being resized, then fades it back in once the
 * resize animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

final class ItemFadeListener extends AnimatorListenerAdapter
{
	final ItemAnimContext context;
	final int position;

	ItemFadeListener(ItemAnimContext context, int position)
	{
		this.context = context;
		this.position = position;
	}

	@Override
	public final void onAnimationEnd(Animator animator)
	{
		ItemAnimContext context = this.context;
		int position = this.position;
		// The child is looked up again at the end. If no child exists at that position, the
		// fade-in and its end step are skipped.
		View view = context.listView.getChildAt(position);
		if (view != null)
		{
			// Fades alpha from 0 to 1 over 100 ms, and ItemFadeEndListener finishes the chain.
			Animator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F});
			objectAnimator.setDuration(100L);
			objectAnimator.addListener(new ItemFadeEndListener(context, view, position));
			objectAnimator.start();
		}
	}

	@Override
	public final void onAnimationStart(Animator animator)
	{
		this.context.listView.getChildAt(this.position).setVisibility(4);
	}
}
