/*
 * Main-thread event subscriber for the controller, registered in its constructor. Three events
 * clear the dimmed flag so the next snapshot request recaptures; a save-state event stores the
 * pager state once and locks the pager; placeholder events drive the show and hide animations
 * together with the animator listeners.
 */
package unnamed;

import android.animation.AnimatorInflater;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

final class StartPageEventHandler {
    final StartPageController owner;

    private StartPageEventHandler(StartPageController controller) {
        owner = controller;
    }

    StartPageEventHandler(StartPageController owner, byte b) {
        this(owner);
    }

    @Subscribe
    public final void onAwpEvent(AwpHolder event) {
        owner.dimmed = false;
    }

    @Subscribe
    public final void onSearchEngineChanged(SearchEngineChangedEvent event) {
        owner.dimmed = false;
    }

    @Subscribe
    public final void onStartPageEvent(StartPageEvent event) {
        owner.dimmed = false;
    }

    @Subscribe
    public final void onSaveStateEvent(SaveStateEvent event) {
        // Only the first save-state event captures the pager; later ones keep that stored state.
        if (StartPageController.savedHierarchyState == null) {
            StartPageController.savedHierarchyState = new SparseArray();
            owner.pager.saveHierarchyState(StartPageController.savedHierarchyState);
        }
        owner.setPlaceholderShown(true);
    }

    @Subscribe
    public final void onPlaceholderEvent(PlaceholderEvent event) {
        boolean visible = event.visible;
        Drawable drawable = event.drawable;
        View findViewById = owner.view.findViewById(R.id.waiting_place_holder);
        if (findViewById != null) {
            int visibility = findViewById.getVisibility();
            if (visible) {
                // The cancel runs the hide listener, which clears the placeholder image, so it has
                // to come before the new drawable is set.
                if (owner.hideAnimator != null) {
                    owner.hideAnimator.cancel();
                }
                if (drawable == null) {
                    drawable = findViewById.getContext().getResources().getDrawable(R.drawable.page_placeholder_fallback);
                }
                owner.placeholderImage.setImageDrawable(drawable);
                // A running heart beat or an already visible placeholder only gets the new image.
                // In battery save mode the placeholder shows without animation.
                if (owner.heartBeatAnimator == null && visibility != View.VISIBLE) {
                    owner.setStartPageVisible(false);
                    EventBus.post(new LayoutEvent(LayoutAction.ALIGN_TO_ACTION_BAR));
                    if (!SettingsManager.getInstance().getBoolean("battery_save_mode")) {
                        if (owner.heartBeatAnimator == null) {
                            owner.heartBeatAnimator = AnimatorInflater.loadAnimator(AppContext.getAppContext(),
                                    R.animator.start_page_waiting_place_holder_heart_beat);
                            owner.heartBeatAnimator.setTarget(owner.placeholderImage);
                            owner.heartBeatAnimator.addListener(new PlaceholderShowListener(owner));
                        }
                        owner.heartBeatAnimator.start();
                    }
                }
            } else if (owner.heartBeatAnimator != null) {
                // Cancelling the heart beat ends it, so the show listener starts the hide
                // animation, which then reveals the start page.
                owner.heartBeatAnimator.cancel();
            } else if (owner.hideAnimator == null && visibility == View.VISIBLE) {
                // With no animation running, as after battery save mode, a visible placeholder is
                // swapped out at once.
                owner.revealStartPage();
            }
        }
    }
}
