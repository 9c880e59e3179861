/*
 * At the end of an animation, sets two views to visible or gone through
 * ViewUtils.setVisibilityWithAlpha, then calls the activity's onVisibilityAnimationEnd. Android
 * also calls onAnimationEnd after a cancel, so the final visibility is applied in both cases.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.opera.android.OperaMainActivity;

public final class ViewVisibilityAnimatorListener extends AnimatorListenerAdapter {
	final OperaMainActivity activity;
	final View view;
	final boolean showFirst;
	final View secondView;
	final boolean showSecond;
	public ViewVisibilityAnimatorListener(OperaMainActivity activity, View view, boolean showFirst, View secondView, boolean showSecond) {
		this.activity = activity;
		this.view = view;
		this.showFirst = showFirst;
		this.secondView = secondView;
		this.showSecond = showSecond;
	}
	
	@Override
	public final void onAnimationEnd(Animator animator) {
		// True maps to View.VISIBLE and false to View.GONE, so a hidden view takes no layout
		// space.
		ViewUtils.setVisibilityWithAlpha(this.view, this.showFirst ? View.VISIBLE : View.GONE);
		ViewUtils.setVisibilityWithAlpha(this.secondView, this.showSecond ? View.VISIBLE : View.GONE);
		// The activity is notified only after both views have their final visibility.
		OperaMainActivity.onVisibilityAnimationEnd(this.activity);
	}
}
