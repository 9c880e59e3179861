/*
 * EventBus subscriber that keeps a bottom navigation bar in step with browser events. Tab and
 * preload changes refresh its buttons, tab count and edit mode are passed through, and keyboard
 * and mode events change its visibility. It also runs a preload fade-in and a tab glow, ending any
 * running animator first and relying on listeners to clear the bar's animator fields afterwards.
 */
package unnamed;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.BottomNavigationBar;

public final class BottomBarEventHandler {

    public BottomBarEventHandler(BottomNavigationBar bar) {
        this.bar = bar;
    }

    @Subscribe
    public final void onTabSelected(TabSelectedEvent event) {
        if (event.tab != null) {
            if (event.tab.isActive()) {
                bar.updateButtons();
            }
        }
    }

    @Subscribe
    public final void onTabCountChanged(BarStateEvent event) {
        BottomNavigationBar.setTabCount(bar, event.count);
    }

    @Subscribe
    public final void onTabLoadingChanged(BooleanEvent event) {
        if (event.tab != null) {
            // Unlike the other tab handlers, this one does not require an active tab; only
            // internal UI URLs are skipped.
            if (!UrlEncoder.isOperaUiUrl(event.tab.getUrl())) {
                bar.updateButtons();
            }
        }
    }

    @Subscribe
    public final void onTabActivated(ActiveEvent event) {
        if (event.tab != null) {
            if (event.tab.isActive()) {
                bar.updateButtons();
            }
        }
    }

    @Subscribe
    public final void onPreloadDiscarded(BackEvent event) {
        if (event.tab != null) {
            if (event.tab.isActive()) {
                // Ending a running fade-in fires BarHideListener, which clears the animator before
                // the refresh.
                if (BottomNavigationBar.getPreloadButton(bar).isEnabled()) {
                    if (BottomNavigationBar.getNavAnimator(bar) != null) {
                        BottomNavigationBar.getNavAnimator(bar).end();
                    }
                }
                bar.updateButtons();
            }
        }
    }

    @Subscribe
    public final void onPreloadReady(ReloadEvent event) {
        if (event.tab != null) {
            if (event.tab.isActive()) {
                // The fade-in runs only when this refresh turns the button from disabled to
                // enabled.
                if (!BottomNavigationBar.getPreloadButton(bar).isEnabled()) {
                    bar.updateButtons();

                    if (BottomNavigationBar.getPreloadButton(bar).isEnabled()) {
                        BottomNavigationBar.setNavAnimator(bar, ObjectAnimator.ofFloat(BottomNavigationBar.getPreloadButton(bar), "alpha", 0.0F, 1.0F).setDuration(BottomNavigationBar.getAnimDuration(bar)));
                        BottomNavigationBar.getNavAnimator(bar).addListener(new BarHideListener(this));
                        BottomNavigationBar.getNavAnimator(bar).start();
                    }
                }
            }
        }
    }

    @Subscribe
    public final void onEditModeChanged(EditModeEvent event) {
        BottomNavigationBar.animateFavoriteManageMode(bar, event.enabled);
    }

    @Subscribe
    public final void onKeyboardVisibilityChanged(BooleanEvent2 event) {
        // The keyboard collapses the bar only in ADJUST_RESIZE mode; in any other mode the bar
        // counts as uncollapsed.
        if (SoftInputManager.getSoftInputMode() == SoftInputMode.ADJUST_RESIZE) {
            bar.collapsed = event.enabled;
        } else {
            bar.collapsed = false;
        }

        if (bar.collapsed) {
            bar.updatePadding();
            bar.updateVisibility(false);
        } else {
            // Showing is deferred by posting to the bar's message queue, whereas hiding happens at
            // once.
            bar.post(new BarDeferredUpdate(this));
        }
    }

    @Subscribe
    public final void onTabGlowRequested(TabGlowEvent event) {
        if (bar.shouldBeVisible()) {
            // An unfinished glow is ended first, so its listener hides the old glow before the new
            // animator replaces it.
            if (bar.animator != null) {
                bar.animator.end();
            }

            View view = bar.findViewById(R.id.bottom_navigation_bar_tab_glow);
            bar.animator = AnimatorInflater.loadAnimator(bar.getContext(), R.animator.tab_glow_fade);
            bar.animator.setTarget(view);
            bar.animator.addListener(new TabGlowFadeListener(bar, view));
            view.setVisibility(0);
            bar.animator.start();
        }
    }

    @Subscribe
    public final void onBottomBarModeChanged(DefaultFlags flags) {
        bar.inverted = flags.visible;
        bar.updateVisibility(!flags.enabled);
    }

    final BottomNavigationBar bar;

}
