package unnamed;

import android.graphics.Rect;

/**
 * What the omnibar asks of the screen that holds it: going to what was typed, searching it,
 * reloading or stopping the page, and the edit-state changes.
 */
public interface OmniBarCallback {
    void onNavigate(String url, NavigationSource source);

    void onSearch(String query);

    void onReload();

    void onStop();

    void onBackPressed();

    /**
     * Called when editing starts; onEditingChanged reports each change of the editing state.
     */
    void onEditStart();

    void onEditingChanged(boolean editing);

    void onDashboardClick(Rect anchorRect);

    void onUrlChanged(CharSequence text);
}
