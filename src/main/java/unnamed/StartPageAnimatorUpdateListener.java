/*
 * On each frame, interpolates the start page header offset and the alpha of two views linearly
 * with the animator's float value theta. When animate is set and a start page exists, it also
 * bounds the offset with the page's scroll range, posts a HeaderAnimationEvent with the progress
 * and lays the header out at that offset.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import com.opera.android.OperaMainActivity;
import com.opera.android.startpage.StartPageContainerView;

public final class StartPageAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final OperaMainActivity activity;
	final boolean animate;
	final StartPageContainerView startPage;
	final boolean forward;
	final int fromHeight;
	final int toHeight;
	final float fromAlpha;
	final float toAlpha;
	final View viewA;
	final View viewB;
	public StartPageAnimatorUpdateListener(OperaMainActivity activity, boolean animate, StartPageContainerView startPage, boolean forward, int fromHeight, int toHeight, float fromAlpha, float toAlpha, View viewA, View viewB) {
		this.activity = activity;
		this.animate = animate;
		this.startPage = startPage;
		this.forward = forward;
		this.fromHeight = fromHeight;
		this.toHeight = toHeight;
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
		this.viewA = viewA;
		this.viewB = viewB;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float theta = (Float) valueAnimator.getAnimatedValue();
        if (this.animate && this.startPage != null) {
        	// Example: fromHeight 100, toHeight 300 and theta 0.25 give 100 + 0.25 × 200 = 150,
        	// before clampInt is applied with 0 and the scroll range.
        	startPage.headerOffset = CommonUtils.clampInt(0, (int) (this.fromHeight + theta * (this.toHeight - this.fromHeight)),
                    startPage.getScrollRange());
            // Forward progress is theta itself; backward progress is 1 - theta, so 0.25 becomes
            // 0.75.
            EventBus.post(new HeaderAnimationEvent(this.forward ? theta : 1.0f - theta, true, false));
            this.startPage.layoutHeader(startPage.headerOffset);
        }
        // Alpha uses the same theta. For example, fromAlpha 0, toAlpha 1 and theta 0.25 give 0.25,
        // and both views receive that one value.
        float alpha = this.fromAlpha + theta * (this.toAlpha - this.fromAlpha);
        if (this.viewA != null) {
            this.viewA.setAlpha(alpha);
        }
        if (this.viewB != null) {
            this.viewB.setAlpha(alpha);
        }
	}
}
