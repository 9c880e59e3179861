package unnamed;

import android.view.View;

/**
 * Notifies a {@link PointDrawableUpdatable} once the attached view is first
 * shown.
 */
public class VisibilityLoader {
    /**
     * The attached view.
     */
    private View view;
    /**
     * The listener notified when the attached view is first shown.
     */
    private PointDrawableUpdatable listener;
    /**
     * An indicator for whether this attached view is loaded or not.
     */
    protected boolean loaded;

    private void loadIfShown() {
        // isShown also requires every ancestor to be visible and the view to be attached to a
        // window.
        if (!loaded && view.isShown()) {
            // loaded is set before the callback, so a nested visibility check during onVisible
            // cannot notify twice.
            loaded = true;
            listener.onVisible();
        }
    }

    /**
     * To be called when the visibility of the view changes.
     *
     * @param currentVisibility The current actual visibility. The listener is only notified if this parameter
     *                          is equal to the {@link View#VISIBLE VISIBLE} constant.
     */
    public final void onVisibilityChanged(int currentVisibility) {
        // Other visibilities are ignored, and even VISIBLE notifies only if the whole view chain
        // is shown.
        if (currentVisibility == View.VISIBLE) {
            loadIfShown();
        }
    }

    /**
     * Attaches this lazy loading behavior to the specified view, so as to
     * delay a drawable update until the view is shown.
     *
     * @param view   The view to attach this behaviour to.
     * @param caller The listener to notify when the view is first shown.
     */
    public final void attach(View view, PointDrawableUpdatable caller) {
        if (view == null || caller == null) {
            // Both are required because loadIfShown uses both.
            throw new IllegalArgumentException();
        }
        this.view = view;
        listener = caller;
        // Notifies at once if the view is already shown, so the caller must be fully set up before
        // attaching.
        loadIfShown();
    }

    /**
     * Checks whether this view is shown and notifies the listener if it is.
     * This method should be called if some state of the
     * view that may make it visible is set/changed.
     */
    public final void checkVisibility() {
        loadIfShown();
    }
}
