/*
 * Finishes or aborts a start-page transition. On end, unless the activity's animation-canceled
 * flag is set, it restores the top bar's collapse state, updates the start page pager and
 * reapplies the current mode to the address bar, tab strip and menu bar. It then closes the
 * sliding menu, runs onFinish and reports the finish. On cancel it sets that flag and resets only
 * the menu bar and sliding menu. Android calls onAnimationEnd after onAnimationCancel, and the
 * flag makes that call skip the full end work.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.opera.android.OperaMainActivity;
import com.opera.android.SlidingMenuManager;
import com.opera.android.startpage.StartPageContainerView;

public final class StartPageAnimatorListener extends AnimatorListenerAdapter {
	final OperaMainActivity activity;
	/**
	 * When true, the start page header is animated and the pager is updated at the end.
	 */
	final boolean animate;
	final StartPageContainerView startPage;
	/**
	 * When true, the top bar, address bar, status view and tab strip are left alone, and an
	 * animated pager is hidden.
	 */
	final boolean instant;
	final Runnable onFinish;
	public StartPageAnimatorListener(OperaMainActivity activity, boolean animate, StartPageContainerView startPage, boolean instant, Runnable onFinish) {
		this.activity = activity;
		this.animate = animate;
		this.startPage = startPage;
		this.instant = instant;
		this.onFinish = onFinish;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
        // The flag set in onAnimationCancel lands here too, so a cancelled run does not apply the
        // end state.
        if (!OperaMainActivity.isAnimationCanceled(this.activity)) {
            if (!this.instant) {
                OperaMainActivity.getTopBar(this.activity).setCollapsed(OperaMainActivity.isTopBarCollapsed(this.activity));
            }
            if (this.animate) {
                // The pager is hidden for an instant transition and shown otherwise.
                this.startPage.setPagerHidden(this.instant);
            }

            if (!this.instant) {
                OperaMainActivity.getAddressBar(this.activity).applyMode(OperaMainActivity.getCurrentMode(), false);
                // The status view and tab strip may be absent and are null-checked; the top bar,
                // address bar and menu bar are not.
                if (OperaMainActivity.getStatusView(this.activity) != null) {
                    OperaMainActivity.getStatusView(this.activity).setAlpha(1.0f);
                }
                if (OperaMainActivity.getTabStrip(this.activity) != null) {
                    OperaMainActivity.getTabStrip(this.activity).applyMode(OperaMainActivity.getCurrentMode(), false);
                }
            }
            OperaMainActivity.getMenuBar(this.activity).applyMode(OperaMainActivity.getCurrentMode(), false);
            SlidingMenuManager slidingMenuManager = OperaMainActivity.getSlidingMenuManager(this.activity);
            if (slidingMenuManager != null) {
                slidingMenuManager.setMenuOpen(false);
            }
            if (this.onFinish != null) {
                this.onFinish.run();
            }
            OperaMainActivity.onStartPageAnimationFinished(this.activity);
        }
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
        OperaMainActivity.onStartPageAnimationCanceled(this.activity);
        // Setting this flag before the end callback arrives keeps onAnimationEnd from repeating
        // the finish work.
        OperaMainActivity.setAnimationCanceled(this.activity, true);
        OperaMainActivity.getMenuBar(this.activity).applyMode(OperaMainActivity.getCurrentMode(), false);
        SlidingMenuManager slidingMenuManager = OperaMainActivity.getSlidingMenuManager(this.activity);
        if (OperaMainActivity.getSlidingMenuManager(this.activity) != null) {
            slidingMenuManager.setMenuOpen(false);
        }
        OperaMainActivity.onStartPageAnimationFinished(this.activity);
    }

	@Override
	public final void onAnimationStart(Animator animation) {
        // Scroll is announced only for animated, non-instant transitions, using the start page's
        // pending offset.
        if (this.animate) {
            if (!this.instant) {
        	    this.startPage.notifyScroll(this.startPage.getPendingOffset());
            }
        }
	}
}
